/*
 * Static holder: OrderStatusCallback writes selectedGold on a paid order, and getGiftGold scans
 * the gift table.
 */
package cn.tellanor.client.purchase;

/**
 * Gold of the last paid recharge, and the gift that comes with an amount of gold.
 */
public class RechargeGoldInfo {
	/** 最近一次充值的金币数 */
	public static int selectedGold = 0;

	/** 充值金币档位及赠送金币 */
	private static final int[][] GIFT_TABLE = { { 5000, 1000 }, { 3000, 450 }, { 1000, 100 }, { 500, 30 } };

	/**
	 * The gift of the highest step not above gold, 0 below every step. E.g. 3000 gives 450, 999
	 * gives 30.
	 */
	public static int getGiftGold(int gold) {
		// The table must stay in descending order because the first step met wins, so 5000 gives
		// 1000, not 450.
		for (int[] step : GIFT_TABLE) {
			if (gold >= step[0]) {
				return step[1];
			}
		}
		return 0;
	}
}
