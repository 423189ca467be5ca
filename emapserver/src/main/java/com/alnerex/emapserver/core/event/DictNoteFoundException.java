/*
 * Runtime error whose message names the dictionary that was looked up.
 */
package com.alnerex.emapserver.core.event;

/**
 * 字典未找到.
 */
public class DictNoteFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DictNoteFoundException(String name) {
        super("字典【" + name + "】不存在");
    }
}
