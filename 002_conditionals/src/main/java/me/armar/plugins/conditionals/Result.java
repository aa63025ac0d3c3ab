/*
 * Holds the chat lines a rule sends when it fires; the player speaks each line with &p replaced by
 * their name, so a line starting with / runs as a command.
 */
package me.armar.plugins.conditionals;

import org.bukkit.entity.Player;

public class Result {
	String[] chatMessages;
	
	public Result() {
	}
	
	public void setChatMessages(String[] messages){
		this.chatMessages = messages;
	}
	
	public void applyResults(Player player) {
		// Nothing to apply when no chat result was configured
		if (chatMessages == null)
			return;
		for (String msg : chatMessages) {
			if (msg != null) {
				msg = msg.replace("&p", player.getName());
				player.chat(msg);
			}
		}
	}
}
