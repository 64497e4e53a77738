/*
 * Lets the user pick a country from the list in StoragePaths.countryList, grouped by the first
 * pinyin letter, with a search box and a letter side bar. initViews posts message 1 to a handler,
 * which runs parseCountries; that builds CountryEntity objects, and setupAdapter turns them into
 * sorted maps and creates the adapter. filteredItems is both the adapter's data and the list that
 * clicks index into, while sourceItems is the full copy that searches filter from. Picking a
 * country when requestCode is 21 returns it as the "result" extra with result code 21.
 */
package com.dh.hhreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;

import com.dh.hhreader.adapter.CountryAdapter;
import com.dh.hhreader.bean.CountryEntity;
import com.dh.hhreader.utils.CharacterParser;
import com.dh.hhreader.utils.FirstLetterUtils;
import com.dh.hhreader.utils.StoragePaths;
import com.dh.hhreader.view.SlideBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import xyz.tongxiao.txxs.R;

public class CountryCodeActivity extends BaseActivity {

    @BindView(R.id.lv_country)
    ListView mListView;

    @BindView(R.id.slideBar)
    SlideBar mSlideBar;

    @BindView(R.id.edt_search)
    EditText mEdtSearch;


    /**
     * Read from the "requestCode" extra, -1 when absent. Only 21 causes a result to be set.
     */
    private int requestCode;

    /**
     * 国家列表
     */
    private List<CountryEntity> countries = new ArrayList<>();
    /**
     * Entities carrying a sort letter, in the same order as countries.
     */
    private List<CountryEntity> sortedCountries = new ArrayList<>();
    /**
     * One map per country with keys Name, Sort, PinYin and CountryEntity.
     */
    private ArrayList<Map<String, Object>> allItems = new ArrayList<>();
    /**
     * What the adapter shows. It is refilled in place on every search.
     */
    private ArrayList<Map<String, Object>> filteredItems = new ArrayList<>();
    /**
     * Full unfiltered copy of allItems that each search starts from.
     */
    private ArrayList<Map<String, Object>> sourceItems = new ArrayList<>();

    private CountryAdapter adapter;// 适配器
    private CharacterParser characterParser;// 汉字转换成拼音的类


    /**
     * Message 1 makes the handler parse the countries, so loading runs later on the main loop
     * rather than inside initViews.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 获取国家列表
                    parseCountries();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_country_code;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestCode = getIntent().getIntExtra("requestCode", -1);
    }

    private void initListClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header views, so position indexes filteredItems directly.
                CountryEntity tempEntity = (CountryEntity) filteredItems.get(position).get("CountryEntity");
                if (requestCode == 21) {
                    Intent intent = new Intent();
                    intent.putExtra("result", tempEntity);
                    setResult(21, intent);
                } else if (requestCode == 22) {

                }

                finish();
            }
        });
    }

    private void initSearchListener() {
        mEdtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterCountries(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void filterCountries(String key) {
        // An empty query restores every item.
        if (TextUtils.isEmpty(key)) {
            filteredItems.clear();
            filteredItems.addAll(sourceItems);
        } else {
            filteredItems.clear();
            for (int i = 0; i < sourceItems.size(); i++) {
                CountryEntity entity = (CountryEntity) sourceItems.get(i).get("CountryEntity");
                String str = entity.getAddressName();

                // An item matches if its name contains the query, or its pinyin starts with the
                // query as typed.
                if(str.indexOf(key.toString()) != -1 || characterParser.getPinyin(str).startsWith(key.toString())){
                    filteredItems.add(sourceItems.get(i));
                }
            }
        }
        // 排序
        SortComparator mapComparator = new SortComparator();
        // Results are re-sorted by Sort letter only. Collections.sort is stable, so items with the
        // same letter keep their order from sourceItems.
        Collections.sort(filteredItems, mapComparator);
        adapter.setData(filteredItems);
    }

    private void initSlideBar() {
        mSlideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
    }


    @Override
    public void initViews() {
        mTvTitle.setText("选择国家");
        characterParser = CharacterParser.getInstance();
        initSlideBar();
        initSearchListener();
        // Country loading is posted rather than called directly, so it runs after initViews
        // returns.
        handler.sendEmptyMessage(1);
        initListClick();
    }

    private void setupAdapter() {
        allItems.clear();
        sortedCountries = buildSortEntries(countries);
        // The loop bound is countries.size() but it reads sortedCountries. The two sizes are equal
        // because buildSortEntries maps one entry to one entry.
        for (int i = 0; i < countries.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            CountryEntity country = sortedCountries.get(i);

            String name = country.getAddressName();
            String firstPinYin = FirstLetterUtils.getFirstLetters(name).toUpperCase().toString();
            String sortStr = country.getSortLetters();
            if (country != null) {
                map.put("Name", name);
                map.put("Sort", sortStr);
                map.put("PinYin", firstPinYin);
                map.put("CountryEntity",country);
                // 把所有条目放入全部
                allItems.add(map);
            }
        }

        // 初始化筛选数据
        filteredItems.clear();
        sourceItems.clear();

        filteredItems.addAll(allItems);
        sourceItems.addAll(allItems);

        // 排序
        SortComparator mapComparator = new SortComparator();
        Collections.sort(filteredItems, mapComparator);

        // The adapter is created only here, once the list has been parsed.
        adapter = new CountryAdapter(this, filteredItems);
        mListView.setAdapter(adapter);
    }

    /**
     * Copies each country's name, short code and area code into a new entity and sets its sort
     * letter. The letter is the first pinyin character upper-cased if it falls in A–Z, otherwise
     * "#"; a name whose pinyin begins "zhong" gets "Z". The entries keep their input order,
     * because the sorting happens later on the maps.
     */
    private List<CountryEntity> buildSortEntries(List<CountryEntity> con) {
        List<CountryEntity> entities = new ArrayList<>();
        for (int i = 0; i < con.size(); i++) {
            CountryEntity entity = new CountryEntity();
            entity.setAddressName(con.get(i).getAddressName());
            // 汉字转换成拼音
            String pinyin = characterParser.getPinyin(con.get(i).getAddressName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                entity.setSortLetters(sortString.toUpperCase());

            } else {
                entity.setSortLetters("#");
            }
            entity.setCodeShort(con.get(i).getCodeShort());
            entity.setAreaCode(con.get(i).getAreaCode());
            entities.add(entity);
        }
        return entities;
    }

    /**
     * 解析国家列表
     */
    private void parseCountries() {
        countries.clear();
        try {

            // Each array element is split on "-", and parts 1 to 3 go to the constructor while
            // part 0 is unused. Only JSONException is caught, so an element with fewer than four
            // parts throws out of this method.
            JSONArray array = new JSONArray(StoragePaths.countryList);
            for (int i = 0; i < array.length(); i++) {
                Object object = array.get(i);
                if (object != null) {
                    String str = object.toString().trim();
                    String[] temp = str.split("-");
                    countries.add(new CountryEntity(temp[1], temp[2], temp[3]));
                }
            }

            setupAdapter();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Orders the maps by their Sort letter alone, using an English Collator. Items with the same
     * letter compare equal.
     */
    public class SortComparator implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            Map<String, Object> m1 = (Map<String, Object>) o1;
            Map<String, Object> m2 = (Map<String, Object>) o2;

            Collator collator = Collator.getInstance(Locale.ENGLISH);
            return collator.compare(m1.get("Sort"), m2.get("Sort"));
        }
    }

}
