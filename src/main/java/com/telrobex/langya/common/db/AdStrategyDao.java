/*
 * Data-access contract for stored AdStrategy rows, keyed by alias.
 */
package com.telrobex.langya.common.db;

import com.telrobex.langya.main.model.AdStrategy;

public interface AdStrategyDao {

    long updateStrategy(AdStrategy strategy);

    AdStrategy queryStrategy(String alias);
}
