/* Stand-in for the native library key-lib: returns the first half of the test RSA private key (PEM) for PrivateKeyHelper. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_sellarel_jlimomapprototype_utils_PrivateKeyHelper_getPrivateKeyFromNative(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env,
        "-----BEGIN RSA PRIVATE KEY-----\n"
        "MIIEogIBAAKCAQEAufSGquLaqcGnVFlCMmGm3ZY0AYXNh969vaJWw6+iYK7gNbRl\n"
        "7ljXeHqpDfAHE8CN0xynDeXHzaB6NRE679rO9Oa3Y/b7VPcQlHMdwvWQXh1G2MTD\n"
        "o44e30c1Ybh2DtyzEEppWKSOu3kCai6Nr/SyIwc3+imstNIv2jybOY0UztJFIUZ6\n"
        "Z04lkdO6hKsD9L6U55w69TGO2VnyreRW5HZKWvCFhwemHJ9n9R3mOMR6gtYYvUb+\n"
        "ihTMO3BhtttagVp3J8GWtY5nTlU/fCUle/9ynIa8TK7dDAZVtJiAzOGRWkC1acSi\n"
        "y6ZwYLiERMR3bsA5x1/pXwxKP6xmnD0Td8SmywIDAQABAoIBAFBVh7Iek/mfXCMP\n"
        "9o2ea0CySaBYxiyK+SyKC/K5Fyyuj9UTrK91+Qwm7Y7EYcJSPtLzv2W9HX7Dc9gm\n"
        "K/B/9kWNwK9yfSy9GZAQVUyq2qYV/svZ4WzwknzCHhkr3/DWvpLsmqs9WB48jmMB\n"
        "3psj2qtQTIoJ4/8wCJU+9o472T/pkU3UMquImcslz1IudsGpEYBoOA5nGgFd/TFq\n"
        "5a4jCWYRKrDcgrpFtM09iZRf5xqnetxzizIEIrWa84dnOdyDAxAeywk8vdt3WfC9\n"
        "RzXXqmmETCe0CCqr0X+PK5kvVFc2A0mhTS0C3TlO35kqAlq4qbVwWhvcozsdmr6W\n"
        "wN7ssuECgYEA5TJ9ePXvPFWlCtYWvjZ/3TiuL3IkoIlFNEDaK1bWdh9onQDORirv\n"
    );
}
