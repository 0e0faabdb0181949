// Stand-in for Minecraft 1.20.1: a reader for SNBT (compounds, lists, quoted and bare strings, numbers with b/s/L/f/d).
package net.minecraft.nbt;

import java.util.regex.Pattern;

public class TagParser {
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private final String s;
    private int i;

    private TagParser(String s) { this.s = s; }

    /**
     * Throws IllegalArgumentException here, where Minecraft throws CommandSyntaxException.
     */
    public static CompoundTag m_129359_(String snbt) {
        TagParser p = new TagParser(snbt);
        Object v = p.value();
        p.skip();
        if (!(v instanceof CompoundTag c) || p.i != snbt.length()) throw p.error("Expected one compound");
        return c;
    }

    private IllegalArgumentException error(String what) { return new IllegalArgumentException(what + " at " + i + ": " + s); }

    private void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

    private void expect(char c) {
        skip();
        if (i >= s.length() || s.charAt(i) != c) throw error("Expected '" + c + "'");
        i++;
    }

    private boolean next(char c) {
        skip();
        if (i < s.length() && s.charAt(i) == c) { i++; return true; }
        return false;
    }

    private Object value() {
        if (next('{')) {
            CompoundTag tag = new CompoundTag();
            if (next('}')) return tag;
            do {
                String key = string();
                expect(':');
                tag.putValue(key, value());
            } while (next(','));
            expect('}');
            return tag;
        }
        if (next('[')) {
            ListTag list = new ListTag();
            if (next(']')) return list;
            // Mixed element types are accepted, unlike Minecraft, which rejects them; typed arrays
            // such as [I;1,2] are not parsed here.
            do list.add(value()); while (next(','));
            expect(']');
            return list;
        }
        skip();
        boolean quoted = i < s.length() && (s.charAt(i) == '"' || s.charAt(i) == '\'');
        String text = string();
        return quoted ? text : typed(text);
    }

    private String string() {
        skip();
        if (i >= s.length()) throw error("Expected a value");
        char q = s.charAt(i);
        StringBuilder b = new StringBuilder();
        if (q == '"' || q == '\'') {
            // Any character may follow a backslash here; Minecraft allows only the quote or a
            // backslash.
            for (i++; i < s.length() && s.charAt(i) != q; i++) b.append(s.charAt(i) == '\\' ? s.charAt(++i) : s.charAt(i));
            if (i >= s.length()) throw error("Unclosed string");
            i++;
            return b.toString();
        }
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "_-.+".indexOf(s.charAt(i)) >= 0)) b.append(s.charAt(i++));
        if (b.length() == 0) throw error("Expected a value");
        return b.toString();
    }

    private static Object typed(String t) {
        char suffix = Character.toLowerCase(t.charAt(t.length() - 1));
        String n = t.substring(0, t.length() - 1);
        try {
            if (suffix == 'b' && INT.matcher(n).matches()) return Byte.parseByte(n);
            if (suffix == 's' && INT.matcher(n).matches()) return Short.parseShort(n);
            if (suffix == 'l' && INT.matcher(n).matches()) return Long.parseLong(n);
            if (suffix == 'f' && DOUBLE.matcher(n).matches()) return Float.parseFloat(n);
            if (suffix == 'd' && DOUBLE.matcher(n).matches()) return Double.parseDouble(n);
            if (INT.matcher(t).matches()) return Integer.parseInt(t);
            if (DOUBLE.matcher(t).matches()) return Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return t;
        }
        if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false")) return (byte) (t.equalsIgnoreCase("true") ? 1 : 0);
        return t;
    }
}
