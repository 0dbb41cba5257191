package com.ixvevel.np.security;

/**
 * Unchecked and message-only; no constructor accepts a cause.
 */
@SuppressWarnings("serial")
class CryptoFactory$NotSupportedException extends RuntimeException
  {
    public CryptoFactory$NotSupportedException(final String message)
    {
      super(message);
    }
  }
