/*
 * Declares no fields or methods, so instances hold no state.
 */
package com.telrobex.langya.search.repository;

public class SearchDatabase {
}
