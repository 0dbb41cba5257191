package com.ixvevel.np.security;

/**
 * Holds the error thrown when a requested crypto operation is not supported.
 */
class CryptoFactory {

  /**
   * Unchecked and message-only; no constructor accepts a cause.
   */
  @SuppressWarnings("serial")
  static class NotSupportedException extends RuntimeException
    {
      public NotSupportedException(final String message)
      {
        super(message);
      }
    }
}
