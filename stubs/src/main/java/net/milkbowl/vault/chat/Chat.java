// Stand-in for Vault's API.
package net.milkbowl.vault.chat;

public abstract class Chat {
}
