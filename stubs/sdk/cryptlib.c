/*
 * Stands in for the native cryptlib library (libcryptlib.so) so that the app's own
 * System.loadLibrary("cryptlib") succeeds on a JVM. It is deliberately empty: the Java stand-in
 * com.xianzhi.cryptlib.CryptLib does the work.
 */
