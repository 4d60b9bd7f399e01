// Stand-in for the offer-wall SDK: the points balance and the helper service's class.
// The balance starts at 0 and only a spend changes it: this stand-in never pays points.
package com.norsalin;

public class NorsaLin {

	public static final Class<?> serviceClass = NorsaLinOfferHelpService.class;

	static final String moneyName = "积分";

	static long balance = 0;

	public static void getTotalMoney(GetTotalMoneyListener listener) {
		listener.getTotalMoneySuccessed(moneyName, balance);
	}

	public static void spendMoney(long amount, GetTotalMoneyListener listener) {
		if (balance >= amount) {
			balance -= amount;
			listener.getTotalMoneySuccessed(moneyName, balance);
		} else {
			listener.getTotalMoneyFailed(moneyName + "不足");
		}
	}
}
