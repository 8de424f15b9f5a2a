// Stand-in for the Paper server API (see README): whoever types a command.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();
}
