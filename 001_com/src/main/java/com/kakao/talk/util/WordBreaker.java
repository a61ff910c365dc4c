/*
 * Splits text into plain words and rule matches. parse moves from word break to word break, and at
 * each one tries the longest entry of the trie from getRules; if none is accepted, it takes one
 * run of same-class characters as TextContent. Accepted matches become counted SmileyText tokens,
 * and buildChunks then groups all tokens into ActionQueue chunks. The getters reflect results only
 * after parse.
 */
package com.kakao.talk.util;

import java.util.ArrayList;
import java.util.List;

public abstract class WordBreaker {

    /**
     * A chunk is created only while the list is empty, so every token goes into the first
     * ActionQueue.
     */
    private List<ActionQueue> chunks;

    private int matchCount;

    private String text;

    /**
     * Index of the next unprocessed character; parse keeps it on a word break.
     */
    private int pos;

    private List<TypedContent> tokens;

    private int tokenCount;

    private boolean rulesEnabled;

    private SmileyText firstMatch;

    private WordBreaker(String text) {
        matchCount = 0;
        this.text = text;
        pos = 0;
        // Seeds the parenthesis classes: the first parenthesis that charClass sees gets 11, above
        // the fixed classes 0 to 4.
        tokenCount = 10;
        chunks = new ArrayList();
        tokens = new ArrayList();
        rulesEnabled = true;
    }
    
    public WordBreaker(String text, byte b) {
    	this(text);
	}
	
    protected abstract ResultProvider getRules();

    protected final List<TypedContent> getTokens() {
        return tokens;
    }

    /**
     * Follows the trie from the character at chunkBoundaryId and keeps the deepest node that holds
     * a value and ends at a word or symbol break. It stops at the end of the text or at a missing
     * child. With rules "ab" and "abc" in "abc d", "ab" is passed over because b and c are both
     * letters, and "abc" is returned because a space follows it.
     */
    private static TrieNode matchLongest(TrieNode root, WordBreaker wb, int chunkBoundaryId) {
        TrieNode result, ptr;
        result = null;
        ptr = root;
        int idx = chunkBoundaryId;
        do {
            if (idx >= wb.text.length()) break;
            int next = idx + 1;
            ptr = ptr.getChild(wb.text.charAt(idx));
            if (ptr == null) break;
            if (ptr.hasValue() && (wb.isBoundary(next) || wb.isSymbolBoundary(next)))
                result = ptr;
            idx = next;

        } while (true);
        return result;
    }

    private void addToken(TypedContent item) {
        tokens.add(item);
    }

    /**
     * For non-empty text, index 0 and text.length() are always breaks, because the outside has
     * class 0.
     */
    private boolean isBoundary(int i) {
        int left = charClass(i - 1);
        int right = charClass(i);
        return left != right;
    }

    /**
     * True only inside the text, when the previous character is in the first set and the current
     * one in the second, so a match can end between two adjacent symbols of class 4.
     */
    private boolean isSymbolBoundary(int i) {
        if (i > 0 && i < text.length()) {
            boolean result = false;
            switch (text.charAt(i - 1)) {
                default:
                    break;

                case 92:
                case 94:
                case 124:
                case 126:
                case 38:
                case 42:
                case 43:
                case 45:
                case 47:
                case 60:
                case 61:
                case 62:
                case 64:
                case 91:
                case 93:
                case 36: // '$'
                case 125: // '}'
                    switch (text.charAt(i)) {
                        default:
                            break;

                        case 92:
                        case 94:
                        case 126:
                        case 35:
                        case 37:
                        case 42:
                        case 47:
                        case 60:
                        case 61:
                        case 62:
                        case 64:
                        case 91:
                        case 36:
                            result = true;
                            break;
                    }
                    break;
            }
            if (result)
                return true;
        }
        return false;
    }

    /**
     * Out-of-range indexes give 0, whitespace 1, letters 2, digits 3 and other characters 4.
     */
    private int charClass(int index) {
        if (index >= 0 && text.length() > index) {
            char chr = text.charAt(index);
            if (Character.isWhitespace(chr))
                return 1;
            if (Character.isLetter(chr))
                return 2;
            if (Character.isDigit(chr))
                return 3;
            boolean result = false;
            switch (chr) {
                default:
                    break;

                case 41: // ')'
                case 40: // '('
                    result = true;
                    break;
            }
            // each parenthesis gets its own class so it always forms a separate word
            if (result)
                return ++tokenCount;
            else
                return 4;
        } else {
            return 0;
        }
    }

    /**
     * checkSingleItem is called on the last chunk before each later token is added; at the end the
     * first chunk's title is cleared.
     */
    private void buildChunks() {
        for (int i = 0; i < tokens.size(); i++) {
            TypedContent content = tokens.get(i);
            if (chunks.size() != 0)
                lastChunk().checkSingleItem();
            else
                chunks.add(new ActionQueue());
            lastChunk().addItem(content);
        }

        if (chunks.size() > 0)
            ((ActionQueue) chunks.get(0)).clearTitle();
    }

    private ActionQueue lastChunk() {
        return (ActionQueue) chunks.get(-1 + chunks.size());
    }

    /**
     * Advances pos by at least one character, then on to the next class change; the end of the
     * text always ends the word.
     */
    private void consumeWord() {
        int startPos = pos;
        do {
            text.charAt(pos++);
        } while (!isBoundary(pos));
        addToken(new TextContent(text.substring(startPos, pos)));
    }

    public final int getMatchCount() {
        return matchCount;
    }

    public final int getChunkCount() {
        return chunks.size();
    }

    /**
     * Throws when parse built no chunks, as for null or empty text.
     */
    public final ActionQueue getFirstChunk() {
        return (ActionQueue) chunks.get(0);
    }

    public void parse() {
        if (text == null)
            return;
        boolean inMatch = false;
        while (pos < text.length()) {
            // Right after a match, the position may lack a class change as long as it is a symbol
            // break.
            if (!isBoundary(pos))
                if (!inMatch || !isSymbolBoundary(pos))
                    throw new AssertionError("last chunk did not end at word break");
            boolean isMatch = false;
            if (rulesEnabled) {
                TrieNode rule = matchLongest(getRules().getResult(), this, pos);
                if (rule == null)
                    isMatch = false;
                else {
                    // The match is rejected only when the class at its start and the class of the
                    // character after it are both letter or digit. With rule "ab" in "ab1", the
                    // start is a letter and 1 is a digit, so "ab" becomes a plain word.
                    int first = charClass(pos);
                    int last = charClass(pos + rule.getPrefix().length());
                    if ((first != 2 && first != 3) || (last != 2 && last != 3)) {
                        matchCount++;
                        SmileyText item = new SmileyText(rule.getPrefix());
                        if (null == firstMatch){
                        	firstMatch = item;
                        }
                        addToken(item);
                        pos += rule.getPrefix().length();
                        isMatch = true;
                    }
                }
            }
            if (!isMatch)
                consumeWord();
            inMatch = isMatch;
        }

        for (int i = 0; i < tokens.size(); i++) {
            TypedContent item1 = tokens.get(i);
        }

        buildChunks();
    }
}
