// Stand-in for Vault's API.
package net.milkbowl.vault.permission;

public abstract class Permission {
}
