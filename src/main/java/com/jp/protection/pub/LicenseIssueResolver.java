package com.jp.protection.pub;

/**
 * Resolves licence issues found by the check, e.g. by a wizard that activates or locks the licence.
 * Each method returns true when the issue is resolved.
 */
public interface LicenseIssueResolver {

  /**
   * @param key the activation key or activation-lock key the licence needs
   */
  boolean resolveLicenseMissingActivation(LicenseHost host, String key);

  /**
   * A resolver that stores a new licence makes the running check stale (see
   * LicenseOutdatedException).
   */
  boolean resolveLicenseActivationLockViolation(LicenseHost host);

  boolean resolveLicenseNotLocked(LicenseHost host);
}
