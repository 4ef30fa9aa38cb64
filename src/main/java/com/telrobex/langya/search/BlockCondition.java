/*
 * Searches sector blocks locally rather than sending each query to the server. Concept and
 * industry rankings, up to 500 of each, are fetched once, kept in listBlock and then filtered by
 * the search key. Matches on name or code get highlighted display text, and all hits come back as
 * a single page. Any failure yields an empty page instead of an error.
 */
package com.telrobex.langya.search;

import android.app.Application;
import android.text.TextUtils;

import com.telrobex.langya.search.model.Block;
import com.telrobex.langya.search.model.SPaging;
import com.telrobex.stock.model.Concept;
import com.telrobex.stock.model.ConceptRanks;
import com.telrobex.stock.model.Industry;
import com.telrobex.stock.model.IndustryRanks;
import com.telrobex.stock.repository.SelroBexRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlockCondition extends SearchCondition<Block> {

    private SelroBexRepository repositoryQuote = new SelroBexRepository();
    /**
     * Shared cache that initBlocks fills and every later search reads; while it is empty, the
     * blocks are treated as not loaded yet.
     */
    private final List<Block> listBlock = new ArrayList<>();

    public BlockCondition(Application application) {
        super(application);
    }

    @Override
    protected Observable<SPaging<Block>> searchPaging(String query, int page) {
        // The filter drops the cached list while it is empty, so switchIfEmpty starts the network
        // load; once the list is filled, it is used directly.
        return Observable.just(listBlock).filter(new Predicate<List<Block>>() {
            @Override
            public boolean test(List<Block> blocks) throws Exception {
                return !blocks.isEmpty();
            }
        }).switchIfEmpty(initBlocks()).flatMap(new Function<List<Block>, ObservableSource<Block>>() {
            @Override
            public ObservableSource<Block> apply(List<Block> blocks) throws Exception {
                return Observable.fromIterable(blocks);
            }
        }).filter(new Predicate<Block>() {

            @Override
            public boolean test(Block block) throws Exception {
                // A block matches when its name or code contains the current key; for example, the
                // key "bank" matches a block named "Regional bank".
                return isMatching(block.name) || isMatching(block.code);
            }

        }).map(new Function<Block, Block>() {

            @Override
            public Block apply(Block block) throws Exception {
                block.displayName = getSpanned(getHighlight(block.name));
                block.displayCode = getSpanned(getHighlight(block.code));
                return block;
            }

        }).toList().toObservable().onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<Block>>>() {
            @Override
            public ObservableSource<? extends List<Block>> apply(Throwable throwable) throws Exception {
                // Any error from loading or matching becomes an empty list, so the screen shows no
                // results rather than failing.
                return Observable.just(Collections.emptyList());
            }
        }).map(new Function<List<Block>, SPaging<Block>>() {

            @Override
            public SPaging<Block> apply(List<Block> blocks) throws Exception {
                // All hits are packed into one page: page and pageCount are 1 and pageSize equals
                // the hit count, so 7 hits give a pageSize of 7.
                SPaging<Block> blockSPaging = new SPaging<>();
                blockSPaging.list = blocks;
                blockSPaging.page = 1;
                blockSPaging.pageSize = blocks.size();
                blockSPaging.pageCount = 1;
                blockSPaging.allCount = 1;
                return blockSPaging;
            }

        });
    }

    /**
     * A null or empty word never matches, while an empty key would match every non-empty word,
     * because contains("") is true.
     */
    private boolean isMatching(String word) {
        return !TextUtils.isEmpty(word) && word.contains(getKey());
    }

    private Observable<List<Block>> initBlocks() {
        return Observable.just(listBlock).flatMap(new Function<List<Block>, ObservableSource<List<Block>>>() {
            @Override
            public ObservableSource<List<Block>> apply(List<Block> blocks) throws Exception {
                // Both ranking requests run together and zip waits for both results. Concepts are
                // appended before industries, each tagged with its kind, into the shared cache,
                // which is then returned.
                return Observable.zip(repositoryQuote.conceptRanks(true, 1, 500), repositoryQuote.industryRanks(true, 1, 500), new BiFunction<ConceptRanks, IndustryRanks, List<Block>>() {
                    @Override
                    public List<Block> apply(ConceptRanks conceptRanks, IndustryRanks industryRanks) throws Exception {
                        // A null or empty list from either side simply adds nothing.
                        if (conceptRanks.list != null && !conceptRanks.list.isEmpty()) {
                            for (Concept concept : conceptRanks.list) {
                                listBlock.add(new Block(concept.name, concept.id, "concept"));
                            }
                        }
                        if (industryRanks.list != null && !industryRanks.list.isEmpty()) {
                            for (Industry industry : industryRanks.list) {
                                listBlock.add(new Block(industry.name, industry.id, "industry"));
                            }
                        }
                        return listBlock;
                    }
                });
            }
        });
    }
}
