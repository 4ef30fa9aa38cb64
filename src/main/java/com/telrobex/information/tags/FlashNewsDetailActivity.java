/*
 * Shows one flash news item on its own screen. start encodes a FlashNews as JSON and puts it in
 * the launching Intent under FLASH_NEWS_DATA. onCreate parses that JSON back and fills the title,
 * time and content views, plus a horizontal list of the item's stocks. The JSON string is the only
 * channel between the caller and this screen, so every field shown here has to survive a Gson
 * round trip.
 */
package com.telrobex.information.tags;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telrobex.information.R;
import com.telrobex.information.find.item.OptionStocksItem;
import com.telrobex.information.model.FlashNews;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.stock.model.Stock;

import java.util.ArrayList;
import java.util.List;

public class FlashNewsDetailActivity extends BaseActivity {

    private String flashNewsGson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_activity_flash_news_detail);
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        tvContent = findViewById(R.id.tv_content);
        rvStock = findViewById(R.id.rv_stock);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvStock.setLayoutManager(linearLayoutManager);
        // The adapter field is set by its initializer when the activity is constructed, so it
        // already exists here; its items are filled further down.
        rvStock.setAdapter(adapter);
        setupActionBarWithTool(viewTool = findViewById(R.id.viewTool));
        flashNewsGson = getIntent().getStringExtra(FLASH_NEWS_DATA);
        flashNews = new Gson().fromJson(flashNewsGson, FlashNews.class);
        tvTitle.setText(flashNews.title);
        tvTime.setText(flashNews.date);
        tvContent.setText(flashNews.content);
        // With no symbols the stock list keeps no items; otherwise each stock is wrapped in an
        // OptionStocksItem before being handed to the adapter.
        if (flashNews.symbols != null) {
            List<com.telrobex.platform.common.widgets.recycler.RecyclerItem> list = new ArrayList<>();
            for (Stock symbol : flashNews.symbols) {
                list.add(new OptionStocksItem(symbol,1));
            }
            adapter.setItems(list);
        }
    }

    private TextView tvTitle,tvTime,tvContent;
    private RecyclerView rvStock;

    private FlashNews flashNews;
    private RecyclerAdapter adapter = new RecyclerAdapter();
    public static final String FLASH_NEWS_DATA = "flashnewsdata";
    private Toolbar viewTool;
    List<Stock> list = new ArrayList<>();
    /**
     * Encodes the item with Gson under FLASH_NEWS_DATA, the same key and format that onCreate
     * decodes.
     */
    public static void start(Context context,FlashNews flashNews) {
        Intent intent = new Intent(context, FlashNewsDetailActivity.class);
        intent.putExtra(FLASH_NEWS_DATA,new Gson().toJson(flashNews));
        context.startActivity(intent);
    }

}
