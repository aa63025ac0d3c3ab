package me.armar.plugins.likesigns;

import net.milkbowl.vault.economy.Economy;

/**
 * Pays LikeSign owners through Vault's economy, when Vault is there.
 */
public class VaultHandler {

    private Economy economy;

    public VaultHandler(LikeSigns plugin) {
        if (plugin.getServer().getPluginManager().getPlugin("Vault") != null) {
            economy = plugin.getServer().getServicesManager().load(Economy.class);
        }
    }

    /**
     * Returns false when there is no economy or the deposit failed.
     */
    public boolean addMoney(String playerName, int amount) {
        return economy != null && economy.depositPlayer(playerName, amount).transactionSuccess();
    }
}
