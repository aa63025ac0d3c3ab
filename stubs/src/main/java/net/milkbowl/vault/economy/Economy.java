// Stand-in for Vault's economy service: a balance per player.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	public double getBalance(String player) {
		return balances.containsKey(player) ? balances.get(player) : 0;
	}

	/**
	 * A negative amount is refused.
	 */
	public EconomyResponse depositPlayer(String player, double amount) {
		if (amount < 0) {
			return new EconomyResponse(false);
		}
		balances.put(player, getBalance(player) + amount);
		return new EconomyResponse(true);
	}
}
