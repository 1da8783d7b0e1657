/*
 * Names six parser states, from definition start and label through destination and title to
 * paragraph.
 */
package unnamed;

public enum ParserState {
    START_DEFINITION,
    LABEL,
    DESTINATION,
    START_TITLE,
    TITLE,
    PARAGRAPH
}
