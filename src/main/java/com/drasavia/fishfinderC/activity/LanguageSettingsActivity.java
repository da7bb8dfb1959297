/*
 * Lets the user pick the app language from a fixed list of sixteen rows, and remembers both the
 * language and the last tapped row. onCreate builds one map per language and binds the maps to the
 * ListView through a SimpleAdapter. It puts a check mark on the row whose code matches the
 * "LANGUAGE" string in the "PREFERENCES" store. A tap in onItemClick stores that row's code,
 * applies its locale to the app Resources and clears every mark, then queues a message whose
 * handler later marks only the tapped row through setCheck. The tapped position is saved in
 * onDestroy and scrolled back to on the next onCreate, and Back leads to MainActivity.
 */
package com.drasavia.fishfinderC.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drasavia.fishfinderC.MainActivity;
import com.drasavia.fishfinderC.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 语言设置界面
 */
public class LanguageSettingsActivity extends Activity implements AdapterView.OnItemClickListener {

	private TextView webTitle;
	private ListView settingsLanguages;
	
	/**
	 * Used here only for the "position" int; the language code lives in the separate "PREFERENCES"
	 * store.
	 */
	private SharedPreferences sp ;
	/**
	 * Backing data for the adapter, one map per row. setCheck and onItemClick change these maps in
	 * place and then call notifyDataSetChanged to redraw.
	 */
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    SimpleAdapter listItemAdapter;
    /**
     * Last tapped row index, or -1 when none was ever saved; loaded in onCreate and written back
     * in onDestroy.
     */
    private int choose = 0;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.language_setting);
		
		// Returns -1 when no position was stored, and the check at the end of onCreate then skips
		// scrolling.
		sp = getSharedPreferences("position", Context.MODE_PRIVATE);
		choose = sp.getInt("position", -1);

		

		// With the default "zh", the Chinese row (index 1) carries the mark until a language has
		// been tapped and stored.
		String language = getSharedPreferences("PREFERENCES", MODE_PRIVATE).getString("LANGUAGE", "zh");

		settingsLanguages = findViewById(R.id.settingsLanguages);


		// 英语
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		// Each row holds its label under "languagesSelectItem" and a drawable id under
		// "languageCheckImg". Its index in listItem must equal the onItemClick branch that handles
		// it, and the code compared here must match the string that branch stores, or the mark
		// lands on the wrong row.
		map1.put("languagesSelectItem", "English");
		if ("en".equals(language)) {
			map1.put("languageCheckImg", R.drawable.check_mark);
		} else {
			map1.put("languageCheckImg", R.drawable.no);
		}
		listItem.add(map1);

		// 中文简体
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("languagesSelectItem", "中国");
		if ("zh".equals(language)) {
			map2.put("languageCheckImg", R.drawable.check_mark);
		} else {
			map2.put("languageCheckImg", R.drawable.no);
		}
		listItem.add(map2);
		// 德语
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("languagesSelectItem", "Deutsch");
		if ("de".equals(language)) {
			map3.put("languageCheckImg", R.drawable.check_mark);
		} else {
			map3.put("languageCheckImg", R.drawable.no);
		}
		listItem.add(map3);
		// 西班牙

		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("languagesSelectItem", "España");
		// Only this row ignores case, so "ES_ES" also marks Spanish; every other row needs the
		// exact lowercase code.
		if ("es_es".equalsIgnoreCase(language)) {
			map4.put("languageCheckImg", R.drawable.check_mark);
		} else {
			map4.put("languageCheckImg", R.drawable.no);
		}
		listItem.add(map4);

		// 俄语

		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("languagesSelectItem", "Pусский");
		if ("ru_ru".equals(language)) {
			map5.put("languageCheckImg", R.drawable.check_mark);
		} else {
			map5.put("languageCheckImg", R.drawable.no);
		}
		listItem.add(map5);
	

		// 法国

				HashMap<String, Object> map6 = new HashMap<String, Object>();
				map6.put("languagesSelectItem", "Français");
				if ("fr".equals(language)) {
					map6.put("languageCheckImg", R.drawable.check_mark);
				} else {
					map6.put("languageCheckImg", R.drawable.no);
				}
		    listItem.add(map6);

		    //韩国
		    
		    HashMap<String, Object> map7 = new HashMap<String, Object>();
			map7.put("languagesSelectItem", "한국의");
			if ("ko".equals(language)) {
				map7.put("languageCheckImg", R.drawable.check_mark);
			} else {
				map7.put("languageCheckImg", R.drawable.no);
			}
		    
	    listItem.add(map7);
		    
		    //葡萄牙
		    HashMap<String, Object> map8 = new HashMap<String, Object>();
			map8.put("languagesSelectItem", "Português");
			if ("pt_pt".equals(language)) {
				map8.put("languageCheckImg", R.drawable.check_mark);
			} else {
				map8.put("languageCheckImg", R.drawable.no);
			}
		    
		    
		    
	    listItem.add(map8);

	
	    //日语
	    HashMap<String, Object> map9 = new HashMap<String, Object>();
		map9.put("languagesSelectItem", "日本語");
		if ("ja".equals(language)) {
			map9.put("languageCheckImg", R.drawable.check_mark);
		} else {
			map9.put("languageCheckImg", R.drawable.no);
		}
		 

    listItem.add(map9);
		    

			/////////////////////////////////////dutch 荷兰语
			HashMap<String, Object> map10 = new HashMap<String, Object>();
			map10.put("languagesSelectItem", "Dutch");
			if ("nl_nl".equals(language)) {
				map10.put("languageCheckImg", R.drawable.check_mark);
			} else {
				map10.put("languageCheckImg", R.drawable.no);
			}
			listItem.add(map10);

			///////////////////////////////Polish 波兰语
			HashMap<String, Object> map11 = new HashMap<String, Object>();
			map11.put("languagesSelectItem", "Polski");
			if ("pl_pl".equals(language)) {
				map11.put("languageCheckImg", R.drawable.check_mark);
			} else {
				map11.put("languageCheckImg", R.drawable.no);
			}
			listItem.add(map11);

			///////////////////////////////Hungarian  匈牙利语
			HashMap<String, Object> map12 = new HashMap<String, Object>();
			map12.put("languagesSelectItem", "Magyar");
			if ("hu_hu".equals(language)) {
				map12.put("languageCheckImg", R.drawable.check_mark);
			} else {
				map12.put("languageCheckImg", R.drawable.no);
			}
			listItem.add(map12);

			//////////////////////////////Romanian 罗马尼亚语
			HashMap<String, Object> map13 = new HashMap<String, Object>();
			map13.put("languagesSelectItem", "Română");
			if ("ro_ro".equals(language)) {
				map13.put("languageCheckImg", R.drawable.check_mark);
			} else {
				map13.put("languageCheckImg", R.drawable.no);
			}
                   listItem.add(map13);

            //////////////////////////////Czech 捷克
			HashMap<String, Object> map14 = new HashMap<String, Object>();
			map14.put("languagesSelectItem", "Čeština");
			if ("cs".equals(language)) {
				map14.put("languageCheckImg", R.drawable.check_mark);
			} else {
				map14.put("languageCheckImg", R.drawable.no);
			}
            listItem.add(map14);

            //////////////////////////////Slovensko 斯洛伐克
			HashMap<String, Object> map15 = new HashMap<String, Object>();
			map15.put("languagesSelectItem", "Slovenčina");
			if ("sk".equals(language)) {
				map15.put("languageCheckImg", R.drawable.check_mark);
			} else {
				map15.put("languageCheckImg", R.drawable.no);
			}
            listItem.add(map15);

            //////////////////////////////意大利
			HashMap<String, Object> map16 = new HashMap<String, Object>();
			map16.put("languagesSelectItem", "Italiano");
			if ("it".equals(language)) {
				map16.put("languageCheckImg", R.drawable.check_mark);
			} else {
				map16.put("languageCheckImg", R.drawable.no);
			}
            listItem.add(map16);









			// 生成适配器的Item和动态数组对应的元素
		listItemAdapter = new SimpleAdapter(this, listItem,// 数据源
				R.layout.language_setting_item,
				
				// ListItem的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "languagesSelectItem", "languageCheckImg" },
				// 列表项XML中对应的控件ID
				new int[] { R.id.languagesSelectItem, R.id.languageCheckImg });
		// 添加并且显示
		settingsLanguages.setAdapter(listItemAdapter);

		settingsLanguages.setOnItemClickListener(this);

		if (choose != -1) {
			// Only scrolls so the saved row is in view; which row carries the check mark still
			// comes from the stored language code.
			settingsLanguages.setSelection(choose);
		}



	}

	/**
	 * Created on the UI thread, so its messages run on the main looper only after onItemClick has
	 * returned, which is after that method's clear-all loop.
	 */
	private Handler myHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setCheck(msg.what);

		}
	};

	/**
	 * Marks row who and unmarks all others; a who outside 0..size-1 leaves every row unmarked.
	 * Example: who = 3 gives the check only to "España".
	 */
	private void setCheck(int who) {

		for (int i = 0; i < listItem.size(); i++) {
			if (who == i) {
				listItem.get(i).put("languageCheckImg",
						R.drawable.check_mark);
			} else {
				listItem.get(i).put("languageCheckImg", R.drawable.no);
			}
		}
		// Makes the SimpleAdapter rebind each row, so the image view picks up the new drawable id.
		listItemAdapter.notifyDataSetChanged();
		settingsLanguages.setOnItemClickListener(this);
	}

	/**
	 * Maps position to a locale and a stored code through the if-chain. A position with no branch
	 * sends no message and leaves config unchanged, so every row ends up unmarked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Resources resources = getResources(); // 获得res资源对象
		Configuration config = resources.getConfiguration(); // 获得设置对象
		DisplayMetrics dm = resources.getDisplayMetrics(); // 获得屏幕参数：主要是分辨率，像素等。
		// message.what carries the row index, which the handler passes to setCheck to choose the
		// row to mark.
		Message message = new Message();
		
		// Each branch saves with commit(), which writes synchronously, so the code is stored
		// before updateConfiguration runs.
		SharedPreferences dataMap = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
		if(position==0)//英文
		{
			message.what = 0;
			myHander.sendMessage(message);
			// The locale set on config only reaches the resources through the updateConfiguration
			// call after the chain.
			config.locale = Locale.ENGLISH;
			dataMap.edit().putString("LANGUAGE", "en").commit();

		}
         else if (position == 1)// 简体中文
		{
			message.what = 1;
			myHander.sendMessage(message);
			config.locale = Locale.SIMPLIFIED_CHINESE;
			dataMap.edit().putString("LANGUAGE", "zh").commit();
			
		}
		 else if (position == 2)// 德语
			{
				message.what = 2;
				myHander.sendMessage(message);
				config.locale = Locale.GERMANY;
				dataMap.edit().putString("LANGUAGE", "de").commit();
			}
		 
		else if (position == 3)// 西班牙
		{

			message.what = 3;
			myHander.sendMessage(message);
			// From here on, several rows use language-country locales while storing a lowercase
			// code with an underscore, for example es-ES stored as "es_es". Czech and Slovak store
			// only the language part.
			config.locale = new Locale("es", "ES");
			dataMap.edit().putString("LANGUAGE", "es_es").commit();
			
		} else if (position == 4)// 俄语
		{
			
			message.what = 4;
			myHander.sendMessage(message);
			config.locale = new Locale("ru", "RU");
			dataMap.edit().putString("LANGUAGE", "ru_ru").commit();
			
		}
		
		else if(position == 5)//法文
		{
			message.what=5;
			myHander.sendMessage(message);
			config.locale = Locale.FRENCH;
			dataMap.edit().putString("LANGUAGE", "fr").commit();
			
			
		}
		
		
		else if(position == 6)//韩文
		{
			message.what=6;
			myHander.sendMessage(message);
			config.locale = Locale.KOREAN;
			dataMap.edit().putString("LANGUAGE", "ko").commit();
			
			
		}
		
		else if(position == 7)//葡萄牙语
		{
			message.what=7;
			myHander.sendMessage(message);
			config.locale = new Locale("pt", "PT");
			dataMap.edit().putString("LANGUAGE", "pt_pt").commit();
		}
		
		else if(position == 8)//日语
		{
			message.what = 8;
			myHander.sendMessage(message);
			config.locale = Locale.JAPANESE;
			dataMap.edit().putString("LANGUAGE", "ja").commit();
			
		}

		else if(position == 9)//荷兰
		{
			message.what=9;
			myHander.sendMessage(message);
			config.locale = new Locale("nl", "NL");
			dataMap.edit().putString("LANGUAGE", "nl_nl").commit();

		}

		else if(position == 10)//波兰
		{
			message.what=10;
			myHander.sendMessage(message);
			config.locale = new Locale("pl", "PL");
			dataMap.edit().putString("LANGUAGE", "pl_pl").commit();

		}


		else if(position == 11)//匈牙利
		{
			message.what=11;
			myHander.sendMessage(message);
			config.locale = new Locale("hu", "HU");
			dataMap.edit().putString("LANGUAGE", "hu_hu").commit();

		}

		else if(position == 12)//罗马尼亚
		{
			message.what=12;
			myHander.sendMessage(message);
			config.locale = new Locale("ro", "RO");
			dataMap.edit().putString("LANGUAGE", "ro_ro").commit();

		}


		else if(position == 13)//捷克
		{
			message.what=13;
			myHander.sendMessage(message);
			config.locale = new Locale("cs", "CZ");
			dataMap.edit().putString("LANGUAGE", "cs").commit();

		}

		else if(position == 14)//斯洛伐克
		{
			message.what=14;
			myHander.sendMessage(message);
			config.locale = new Locale("sk", "SK");
			dataMap.edit().putString("LANGUAGE", "sk").commit();

		}

		else if(position == 15)//意大利
		{
			message.what=15;
			myHander.sendMessage(message);
			config.locale = Locale.ITALY;
			dataMap.edit().putString("LANGUAGE", "it").commit();

		}




		
		
		// Applies the chosen locale, with the current display metrics, to this app's Resources, so
		// strings looked up afterwards come in the new language.
		resources.updateConfiguration(config, dm);

		
		// Clears every mark right away; the tapped row gets its check back when the queued message
		// reaches setCheck.
		for (int i = 0; i < listItem.size(); i++) {
			
				listItem.get(i).put("languageCheckImg", R.drawable.no);
			
		}
		listItemAdapter.notifyDataSetChanged();
		settingsLanguages.setOnItemClickListener(this);
		// Kept so that onDestroy can save it for scrolling on the next visit.
		choose = position;
	}
	
	/**
	 * Makes MainActivity the next screen and finishes this one, so onDestroy then runs and saves
	 * the tapped position.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
		
		finish();
		startActivity(intent);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the last tapped position, or the value loaded in onCreate if nothing was tapped
		// during this visit.
		sp.edit().putInt("position", choose).commit();
		
	
	}

}
