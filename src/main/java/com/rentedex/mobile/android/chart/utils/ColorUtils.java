/*
 * Hands out chart colours by series position: pie, bar and scatter charts each have a fixed
 * palette, and any position past the end of that palette gets a random colour.
 */
package com.rentedex.mobile.android.chart.utils;

import android.graphics.Color;

import java.util.Random;

public class ColorUtils {
	/**
	 * Pie palette of 19 entries, so positions 0 to 18 map to fixed colours.
	 */
	private static int[] mPieColors = { Color.parseColor("#264863"), Color.parseColor("#81A9B6"), Color.parseColor("#CDB380"), Color.parseColor("#E8DDCB"), Color.parseColor("#CDA49E"),
		Color.parseColor("#D51A21"), Color.parseColor("#9C2632"), Color.parseColor("#471F1F"), Color.parseColor("#26BCD5"), Color.parseColor("#E6B451"),
		Color.parseColor("#FBE917"), Color.parseColor("#E2E6C3"), Color.parseColor("#994C52"), Color.parseColor("#269D81"), Color.parseColor("#DA742C"), 
		Color.parseColor("#3586EA"), Color.parseColor("#4E1D4C"), Color.parseColor("#A5ACB0"), Color.parseColor("#3C4F39"), };
	
	/**
	 * Scatter palette of 20 entries, positions 0 to 19.
	 */
	private static int[] mScatterColors = { Color.parseColor("#D60000"), Color.parseColor("#005BA5"), Color.parseColor("#E2CC00"), Color.parseColor("#06B291"), Color.parseColor("#FF6687"),
		Color.parseColor("#2828BC"), Color.parseColor("#FF8308"), Color.parseColor("#009100"), Color.parseColor("#D600A6"), Color.parseColor("#D1005D"), 
		Color.parseColor("#0EA5D6"), Color.parseColor("#007987"), Color.parseColor("#00AE42"), Color.parseColor("#7400D6"), Color.parseColor("#F4E800"), 
		Color.parseColor("#00C4E0"), Color.parseColor("#A5ACB0"), Color.parseColor("#752FA4"), Color.parseColor("#1E0576"), Color.parseColor("#2A2723"), };

	/**
	 * Bar palette of 20 entries, positions 0 to 19.
	 */
	private static int[] mBarColors = { 
		Color.parseColor("#752423"), Color.parseColor("#DA742C"), Color.parseColor("#FBE917"), Color.parseColor("#269D81"), Color.parseColor("#81A9B6"),
		Color.parseColor("#1C7887"), Color.parseColor("#4E1D4C"), Color.parseColor("#031634"), Color.parseColor("#036564"), Color.parseColor("#FBB217"), 
		Color.parseColor("#D51A21"), Color.parseColor("#3586EA"), Color.parseColor("#26BCD5"), Color.parseColor("#EBD5B1"), Color.parseColor("#CDB380"), 
		Color.parseColor("#994C52"), Color.parseColor("#D6C84B"), Color.parseColor("#068043"), Color.parseColor("#3C4F39"), Color.parseColor("#471F1F") };		
	
	
	/**
	 * Position must be non-negative; for example 18 returns the last pie colour, while 19 and
	 * above fall through to getColor, so a repeated call for the same high position can give a
	 * different colour each time.
	 */
	public static int getPieColor(int position) {
		return position < mPieColors.length ? mPieColors[position] : getColor();
	}	
	public static int getBarColor(int position) {
		return position < mBarColors.length ? mBarColors[position] : getColor();
	}	
	public static int getScatterColor(int position) {
		return position < mScatterColors.length ? mScatterColors[position] : getColor();
	}
	
	/**
     * Random color used once the position is beyond the predefined palette.
     */
    private static Random rnd = new Random();
    /**
     * Each channel comes from rnd.nextInt(255), so it ranges from 0 to 254, and the colour is
     * fully opaque because Color.rgb sets alpha to 255.
     */
    private static int getColor(){
		return Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
	}	
}
