/*
 * Checks the device's installed applications against fixed sets of package names and display
 * labels, compared ignoring case. hasCheatApp runs each installed app through matchesCheatApp and
 * stops at the first match. That match also records its readable name in the shared static
 * detectedName. hasFreedomApp is a separate scan that looks for one package name only.
 */
package com.solbelor.gnz.realistic.cheat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheatAppDetector
{
	/**
	 * Package names are checked before labels, so an app whose package is listed is reported even
	 * when it has no label.
	 */
	public static final Set<String> cheatPackages;
	public static final Set<String> cheatLabels;

	static
	{
		cheatPackages = new HashSet<String>();
		cheatPackages.add("cn.mc1.sq");

		cheatPackages.add("cn.maocai.gamekiller");
		cheatPackages.add("cn.luomao.gamekiller");
		cheatPackages.add("cn.maocai.gameki11er");

		cheatPackages.add("com.cih.game_cih");
		cheatPackages.add("com.cih.gamecih2");

		cheatPackages.add("net.d2dynoaqua.gg");

		cheatPackages.add("com.saitesoft.gamecheater");

		cheatPackages.add("com.muzhiwan.gamehelper.memorymanager");

		cheatPackages.add("org.sbtools.gamehack");
		cheatPackages.add("org.sbtools.master");

		cheatPackages.add("com.slash.gamebuster");

		cheatPackages.add("com.exampledev.sharedprefseditor");

		cheatPackages.add("com.muzhiwan.installer");

		cheatPackages.add("com.paojiao.youxia");
		
		cheatPackages.add("org.game.master");

		cheatLabels = new HashSet<String>();
		cheatLabels.add("八门神器");

		cheatLabels.add("gamekiller");

		cheatLabels.add("Game Guardian");

		cheatLabels.add("GameCIH");
		cheatLabels.add("GameCIH2");

		cheatLabels.add("手机游侠");

		cheatLabels.add("游戏修改器");
		cheatLabels.add("烧饼游戏修改器");
		cheatLabels.add("烧饼游戏大师(游戏辅助)");

		cheatLabels.add("Slash Game Buster");

		cheatLabels.add("Cheat Droid");
		cheatLabels.add("拇指玩游戏助手");
		
		cheatLabels.add("泡椒游侠");
	}

	public static boolean hasCheatApp(Context context)
	{
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> installedApps =
										pm.getInstalledApplications(PackageManager.GET_META_DATA);
		
		for (ApplicationInfo app : installedApps)
		{
			if (matchesCheatApp(pm, app))
				return true;
		}
		return false;
	}

	/**
	 * Written only when matchesCheatApp finds a match; it keeps its last value, or the empty start
	 * value, when a later scan finds nothing.
	 */
	public static String detectedName = "";

	public static boolean matchesCheatApp(PackageManager pm, ApplicationInfo app)
	{
		CharSequence readableName = pm.getApplicationLabel(app);
		for (String cheatPackage : cheatPackages)
		{
			if (app.packageName.compareToIgnoreCase(cheatPackage) == 0)
			{
				// Falls back to the package name when the label lookup gives null.
				detectedName = readableName == null ? app.packageName : readableName.toString();
				return true;
			}
		}

		// readableName can be null
		if (readableName != null)
		{
			String appLabel = readableName.toString();
			// A label must equal a listed one apart from case; a label that merely contains a
			// listed word does not match.
			for (String cheatLabel : cheatLabels)
			{
				if (cheatLabel.compareToIgnoreCase(appLabel) == 0)
				{
					detectedName = appLabel;
					return true;
				}
			}
		}
		return false;
	}

	public static boolean hasFreedomApp(Context context)
	{
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> installedApps =
										pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo app : installedApps)
		{
			if (app.packageName.compareToIgnoreCase("cc.cz.madkite.freedom") == 0)
				return true;
		}

		return false;
	}
}
