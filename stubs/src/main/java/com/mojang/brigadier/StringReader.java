// Stand-in for Brigadier's StringReader: a cursor over command text with token readers.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String text;
    private int cursor;

    public StringReader(String text) {
        this.text = text;
    }

    public boolean canRead() {
        return cursor < text.length();
    }

    public char peek() {
        return text.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        // Here '+' is read as part of a number, and Integer.parseInt accepts a leading plus, so
        // "+5" gives 5; Brigadier's reader stops at '+' and fails.
        String token = readWhile("0123456789.+-");
        try {
            return Integer.parseInt(token);
        } catch (NumberFormatException e) {
            throw fail(start, "Expected integer: '" + token + "'");
        }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String token = readWhile("0123456789.+-");
        try {
            return Double.parseDouble(token);
        } catch (NumberFormatException e) {
            throw fail(start, "Expected number: '" + token + "'");
        }
    }

    public String readUnquotedString() {
        return readWhile("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_.+-");
    }

    // A "quoted string" (escapes \" and \\) or else an unquoted word.
    public String readString() throws CommandSyntaxException {
        // Only double quotes open a quoted string here; Brigadier also accepts single quotes.
        if (!canRead() || peek() != '"') return readUnquotedString();
        int start = cursor++;
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = text.charAt(cursor++);
            if (c == '"') return out.toString();
            if (c == '\\') {
                if (!canRead() || (peek() != '"' && peek() != '\\')) throw fail(start, "Invalid escape");
                c = text.charAt(cursor++);
            }
            out.append(c);
        }
        throw fail(start, "Unclosed quoted string");
    }

    // Moves the cursor back to start and builds the error.
    private CommandSyntaxException fail(int start, String message) {
        cursor = start;
        return new CommandSyntaxException(message + " at " + start);
    }

    private String readWhile(String allowed) {
        int start = cursor;
        while (canRead() && allowed.indexOf(peek()) >= 0) cursor++;
        return text.substring(start, cursor);
    }
}
