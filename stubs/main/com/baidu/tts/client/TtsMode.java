// Stand-in for the Baidu speech synthesis SDK: where synthesis runs.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}
