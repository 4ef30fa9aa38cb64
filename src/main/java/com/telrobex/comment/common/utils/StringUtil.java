package com.telrobex.comment.common.utils;

/**
 * Text helpers of the comment module: those of the chat module.
 */
public class StringUtil extends com.telrobex.chat.common.utils.StringUtil {
}
