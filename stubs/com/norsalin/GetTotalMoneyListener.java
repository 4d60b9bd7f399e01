// Stand-in for the offer-wall SDK: answer to a balance query or a spend.
package com.norsalin;

public interface GetTotalMoneyListener {

	void getTotalMoneySuccessed(String name, long amount);

	void getTotalMoneyFailed(String error);
}
