/* Stand-in for the native library key-lib2: returns the second half of the test RSA private key (PEM) for PrivateKeyHelper. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_sellarel_jlimomapprototype_utils_PrivateKeyHelper_getPrivateKeyFromNative2(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env,
        "JXIyD4fznj3koQ4O3l3UPsPjaYxXLeNeGbPYbIhR9hlFzRzTDlhTomXpURwHswI5\n"
        "Sc5SmUogi9VruJjc+SJsUAzzTk3nLW54k9iya4F2Qq653JhvqstT/6sCgYEAz7N+\n"
        "HHnmPSavKLMLF9mCDlB8Gm8+Iisr/8p97cBQ5s7rIdrAOuM9dm9seuAE/MdzCK1Z\n"
        "MfwlYlERE1MqpKIZ3Rw5LOzYjhXZpebMc3A6+yyquO2a9Elf/8Z+Xq4rZlgaUjmV\n"
        "K5rAI6mCe2tuojQCOGI+AjOWFT1mv1es6sInVWECgYBy+JfeVKgUgPXQcMJp2lbb\n"
        "tvIRlNVwvks7wghu0xmzmV/V2jCfHCxogVdBWTZIu81zSOUGgNTWQ1dRe/fDahmr\n"
        "FP9Mujk7FURhdsMcoAwcG7klWcU287efIWNnx7p5yq5FpFC8nJrusQBf2E5OCOtt\n"
        "ZrdhnEihfJp5YPIrH+HcDwKBgCsJunwUFk1dkrYQQ6Axhe2JZ+3iVzGlWHysbOOz\n"
        "EhCBl99wAJ0zMS01cXkUqnPmsEOACBd/dA+nVK54cUGkBU/35TEV8tmeVXc3F+5j\n"
        "txUM8GNZeN5dxfKuIsljtcKDRxD6tZpPerjpCwyf+lDKDhu437h9EABetMe5Vy9e\n"
        "A+CBAoGADhTsGE1iiME1ziVV/PNPrPRftlNKXzrj5BGjVb4P6erEb38sMpWIqo5t\n"
        "HdcWVqWtzpPYkmp/7QzNH+eBFU7BERVbWE4pRIjPuavyJ01Que+yCcnGqsCk+B3C\n"
        "rTd7SWqkDUgo6+O5aasjQqn7eZON05yuYBnLu0lzXDbU/HQ9/K8=\n"
        "-----END RSA PRIVATE KEY-----\n"
    );
}
