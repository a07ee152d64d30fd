/*
 * Process-wide singleton that reads a JSON list of themes from the asset theme.dat with Gson, caps
 * it at ten entries and remembers the selected index. load must run before getTheme returns
 * anything, and it does nothing once at least one theme is present.
 */
package app.theme.collections;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralerio.aura.themelib.core.ThemeBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ThemeStore {
	private List<ThemeBean> themes = new ArrayList<>();
	private int selectedPosition = -1;
	
	public static final ThemeStore getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * Removes every element past index 9, stepping back after each removal; with twelve themes,
	 * indices 10 and 11 go and ten remain.
	 */
	private void trimToLimit() {
		if (themes != null && themes.size() > 9) {
			for (int i = 0; i < themes.size(); i++) {
				if (i > 9) {
					themes.remove(i);
					i--;
				}
			}
		}
	}
	
	public void load(Context context) {
		if (isLoaded()) {
			return;
		}
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open("theme.dat");
			// 获取文件的字节数
			int length = inputStream.available();
			// 创建byte数组
			byte[] buffer = new byte[length];
			// 将文件中的数据读到byte数组中
			inputStream.read(buffer);
			String result = new String(buffer, "utf8");
			Gson gson = new Gson();
			// If parsing throws, the previous list is kept; empty input can yield null, which
			// isLoaded reports as not loaded.
			themes = gson.fromJson(result, new TypeToken<List<ThemeBean>>() {
			}.getType());
			trimToLimit();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	public boolean isLoaded() {
		return themes != null && themes.size() >= 1;
	}
	
	private static class SingletonHolder {
		private static ThemeStore INSTANCE = new ThemeStore();
	}
	
	private ThemeStore() {
	}
	
	public List<ThemeBean> getThemes() {
		return themes;
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	public ThemeBean getTheme(int position) {
		// Null for out-of-range positions, including -1.
		if (themes != null && themes.size() >= 1 && position >= 0 && position < themes.size()) {
			return themes.get(position);
		}
		return null;
	}
}
