/*
 * Declares a single boolean check, one validation rule to evaluate.
 */
package com.sollerex.pc.validator;

/**
 * 验证的规则
 */
public interface VaRule {
    boolean check();
}
