/*
 * Makes random 32-character hex keys by taking a random UUID and removing its four hyphens.
 */
package com.alnerex.emapserver.utils;

import java.util.UUID;

/**
 * 主键生成器
 */
public final class UUIDGenerator {

    private UUIDGenerator() {
    }

    /**
     * 32位无连字符的UUID.
     */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
