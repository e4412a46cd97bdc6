/*
 * Receives the list position of the language row the user clicked.
 */
package app.language;

public interface LanguageSelectListener {
    void onLanguageSelected(int position);
}
