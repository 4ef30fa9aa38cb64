package com.selrobex.sdk.message.entity;

/**
 * Several requests answered one after another under one key, like CompAskData.
 */
public class SuccessionAskData extends CompAskData {
}
