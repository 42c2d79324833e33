/*
 * Holds one discovery message and converts it to and from bytes with the Data streams. The fixed
 * order is signature, host id, timestamp, type, attribute count, then key and value pairs.
 * fromByteArray replaces every field, so one object can be refilled for each datagram.
 */
package dev.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The datagram of a {@link NetworkDiscovery}: service signature, sender host and timestamp,
 * type (0 request, 1 response) and attributes.
 */
public class NetworkDiscoveryPacket {

  private String fSignature;
  private String fHostID;
  private long fTimestamp;
  private byte fType;
  private Map fAttributes = new HashMap();

  public NetworkDiscoveryPacket() {
  }

  public NetworkDiscoveryPacket(String signature, String hostID, long timestamp, byte type) {
    fSignature = signature;
    fHostID = hostID;
    fTimestamp = timestamp;
    fType = type;
  }

  public String getSignature() { return fSignature; }
  public String getHostID() { return fHostID; }
  public long getTimestamp() { return fTimestamp; }
  public byte getType() { return fType; }
  public Map getAttributes() { return fAttributes; }

  public byte[] toByteArray() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    // writeUTF rejects null, so toByteArray needs the four-argument constructor or a prior
    // fromByteArray, and the attribute keys and values must be non-null Strings.
    out.writeUTF(fSignature);
    out.writeUTF(fHostID);
    out.writeLong(fTimestamp);
    out.writeByte(fType);
    // The count comes before the pairs so that the reader knows how many to read.
    out.writeInt(fAttributes.size());
    for (Iterator i = fAttributes.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry) i.next();
      out.writeUTF((String) entry.getKey());
      out.writeUTF((String) entry.getValue());
    }
    out.flush();
    return bytes.toByteArray();
  }

  public void fromByteArray(byte[] bytes, int offset, int length) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes, offset, length));
    fSignature = in.readUTF();
    fHostID = in.readUTF();
    fTimestamp = in.readLong();
    fType = in.readByte();
    fAttributes = new HashMap();
    // A count of zero or less reads no pairs, and a truncated buffer ends in an EOFException.
    for (int n = in.readInt(); n > 0; n--) {
      fAttributes.put(in.readUTF(), in.readUTF());
    }
  }
}
