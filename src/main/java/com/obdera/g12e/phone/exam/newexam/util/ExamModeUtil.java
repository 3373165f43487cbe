/*
 * Sorts the command codes listed below into groups using plain equality or range tests.
 */
package com.obdera.g12e.phone.exam.newexam.util;

/** 做题命令：0 整卷，1 查看记录，2 考试中心题，3 试卷错题，4 试卷收藏，5/6 网校错题（全部/知识点），7/8 网校收藏（全部/知识点） */
public class ExamModeUtil {
    public static boolean isSiteCourseMode(int command) {
        return command >= 5 && command <= 8;
    }

    public static boolean isErrorMode(int command) {
        return command == 5 || command == 6;
    }

    public static boolean isCollectMode(int command) {
        return command == 7 || command == 8;
    }

    public static boolean isSavableMode(int command) {
        return command == 0;
    }

    public static boolean isRecordMode(int command) {
        // Whole-paper and exam-centre commands both count as record modes, while only the whole
        // paper is savable.
        return command == 0 || command == 2;
    }
}
