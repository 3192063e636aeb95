// Stand-in for the Baidu speech synthesis SDK: its log switch.
package com.baidu.tts.chainofresponsibility.logger;

public class LoggerProxy {
    private static boolean sPrintable;

    public static void printable(boolean printable) {
        sPrintable = printable;
    }
}
