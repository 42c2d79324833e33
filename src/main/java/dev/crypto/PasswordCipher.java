package dev.crypto;

import dev.util.StringUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Provides encrypt,decrypt methods based on user password. Uses PBE algorithm.
 */
public class PasswordCipher {

    /**
     * Fixed salt
     */
    private static final byte[] SALT = {
        (byte) 0x23, (byte) 0x97, (byte) 0x7E, (byte) 0x3E, (byte) 0xC5, (byte) 0x0A, (byte) 0x75, (byte) 0xB4
    };

    public static int z;
	/**
	 * Cipher engine
	 */
	protected Cipher fCipher;

	/**
	 * The single PBE parameter set
	 */
	protected PBEParameterSpec fPBEParameterSpec;

	/**
	 * Secret key, from user's password
	 */
	protected SecretKey fSecretKey;

	private static final String ALGORITHM = unscramble("62\u001ftG\u0012\u0018\u0017g\u001b'\u001e>gk5");

	/**
	 * Decodes a string scrambled with a position-dependent XOR.
	 */
	private static String unscramble(String scrambled) {
		char[] chars = scrambled.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 102;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 35;
					break;
				default:
					key = 46;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructs cipher based on user password.
	 *
	 * @param password user password
	 */
	public PasswordCipher(String password) {
		try {
            // Allocate the salt
            fPBEParameterSpec = new PBEParameterSpec(SALT, 20);
            PBEKeySpec pbeKeySpec;
            pbeKeySpec = new PBEKeySpec(password.toCharArray());
            SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
            fSecretKey = factory.generateSecret(pbeKeySpec);
            fCipher = Cipher.getInstance(ALGORITHM);
        }
        catch(Exception ex) {
            throw new RuntimeException(ex.getCause());
        }
    }

	/**
	 * Initializes cipher.
	 *
	 * @param encrypt tells cipher to operates in encrypt/decrypt mode
	 */
	protected void init(boolean encrypt) {
		int cnt = z;

		try {
			fCipher.init(
					encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
					fSecretKey,
					fPBEParameterSpec);
		}
		catch(Exception ex) {
			throw new RuntimeException(ex.getCause());
		}

		if (cnt != 0) {
			StringUtils.z = !StringUtils.z;
        }
	}

	/**
	 * Encrypts data in <code>plain</code> based on user password.
	 *
	 * @param plain data to be encrypted
	 * @return encrypted data
	 */
	public synchronized byte[] encrypt(byte[] plain) {
		try {
			init(true);
			return fCipher.doFinal(plain);
		}
		catch(Exception ex) {
			throw new RuntimeException(ex.getCause());
		}
	}

	/**
	 * Decrypts data in <code>enc</code> based on user password.
	 *
	 * @param enc encrypted data
	 * @return data decrypted
	 */
	public synchronized byte[] decrypt(byte[] enc) {
		int cnt = z;
		try {
			init(false);
			byte[] plain = fCipher.doFinal(enc);

			if (StringUtils.z) {
                z = ++cnt;
            }
			return plain;
		}
		catch(Exception ex) {
			throw new RuntimeException(ex.getCause());
		}
	}
}
