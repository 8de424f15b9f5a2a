/*
 * The two roles a player can hold; the role editor flips a player between them.
 */
package fr.zalsalio.mmanhunt.game;

public enum Role {
    HUNTER,
    SPEEDRUNNER;
}
