package app.channel

/** The primary error of an SSL certificate, as the web view channel reports it. */
enum class SslErrorType { UNTRUSTED, INVALID, DATE_INVALID, EXPIRED, ID_MISMATCH, NOT_YET_VALID, UNKNOWN }
