/*
 * Lets a Character ask its Plot to retry, give a key, or remove the Character.
 */
package hello.base.architecture;

public interface Director {
    void plotRetry();
    int plotKey();
    void characterRemove(Character character);
}
