package app.json.core.reader;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;

import app.text.StringPool;
import app.text.TextException;

/**
 * Pull reader over JSON text, one token at a time. Names are shared through a StringPool, and any
 * malformed input is reported as a TextException.
 */
public final class JsonReader {

  public static final int BEGIN_ARRAY = 1;
  public static final int END_ARRAY = 2;
  public static final int BEGIN_OBJECT = 3;
  public static final int END_OBJECT = 4;
  public static final int NAME = 5;
  public static final int STRING = 6;
  public static final int NUMBER = 7;
  public static final int BOOLEAN = 8;
  public static final int NULL = 9;
  public static final int END_DOCUMENT = 10;

  // What the reader expects next at each nesting level.
  private static final int EMPTY_ARRAY = 1;
  private static final int NONEMPTY_ARRAY = 2;
  private static final int EMPTY_OBJECT = 3;
  private static final int DANGLING_NAME = 4;
  private static final int NONEMPTY_OBJECT = 5;
  private static final int EMPTY_DOCUMENT = 6;
  private static final int NONEMPTY_DOCUMENT = 7;

  private final Reader in;
  private final StringPool names = new StringPool();
  private int[] stack = new int[32];
  private int stackSize = 0;

  /** Text of the peeked name, string or number. */
  private char[] buf = new char[64];
  private int bufLen;
  private boolean bool;
  /** The peeked token, or 0 when none has been peeked. */
  private int token;
  /** A char read ahead and given back, or -2 when none. */
  private int pushed = -2;
  private int pos;

  public JsonReader(Reader in) {
    this.in = in;
    stack[stackSize++] = EMPTY_DOCUMENT;
  }

  public int peek() throws IOException {
    if (token != 0) {
      return token;
    }
    int c;
    switch (stack[stackSize - 1]) {
      case EMPTY_ARRAY:
        stack[stackSize - 1] = NONEMPTY_ARRAY;
        c = nextNonWhitespace();
        if (c == ']') {
          return token = END_ARRAY;
        }
        pushed = c;
        return token = readValue();
      case NONEMPTY_ARRAY:
        c = nextNonWhitespace();
        if (c == ']') {
          return token = END_ARRAY;
        } else if (c != ',') {
          throw syntaxError("Expected ',' or ']'");
        }
        return token = readValue();
      case EMPTY_OBJECT:
      case NONEMPTY_OBJECT:
        c = nextNonWhitespace();
        if (c == '}') {
          return token = END_OBJECT;
        }
        if (stack[stackSize - 1] == NONEMPTY_OBJECT) {
          if (c != ',') {
            throw syntaxError("Expected ',' or '}'");
          }
          c = nextNonWhitespace();
        }
        if (c != '"') {
          throw syntaxError("Expected a name");
        }
        stack[stackSize - 1] = DANGLING_NAME;
        readString();
        return token = NAME;
      case DANGLING_NAME:
        if (nextNonWhitespace() != ':') {
          throw syntaxError("Expected ':'");
        }
        stack[stackSize - 1] = NONEMPTY_OBJECT;
        return token = readValue();
      case EMPTY_DOCUMENT:
        stack[stackSize - 1] = NONEMPTY_DOCUMENT;
        return token = readValue();
      default:
        if (nextNonWhitespace() != -1) {
          throw syntaxError("Expected end of document");
        }
        return token = END_DOCUMENT;
    }
  }

  public void beginArray() throws IOException {
    expect(BEGIN_ARRAY);
    push(EMPTY_ARRAY);
  }

  public void endArray() throws IOException {
    expect(END_ARRAY);
    stackSize--;
  }

  public void beginObject() throws IOException {
    expect(BEGIN_OBJECT);
    push(EMPTY_OBJECT);
  }

  public void endObject() throws IOException {
    expect(END_OBJECT);
    stackSize--;
  }

  public boolean hasNext() throws IOException {
    int t = peek();
    return t != END_ARRAY && t != END_OBJECT && t != END_DOCUMENT;
  }

  public String nextName() throws IOException {
    expect(NAME);
    return names.intern(buf, 0, bufLen);
  }

  /** Returns a string, or the literal text of a number. */
  public String nextString() throws IOException {
    if (peek() != NUMBER) {
      expect(STRING);
    }
    token = 0;
    return new String(buf, 0, bufLen);
  }

  public boolean nextBoolean() throws IOException {
    expect(BOOLEAN);
    return bool;
  }

  public void nextNull() throws IOException {
    expect(NULL);
  }

  /** Skips the next value, with everything nested in it. */
  public void skipValue() throws IOException {
    int depth = 0;
    do {
      switch (peek()) {
        case BEGIN_ARRAY: beginArray(); depth++; break;
        case BEGIN_OBJECT: beginObject(); depth++; break;
        case END_ARRAY: endArray(); depth--; break;
        case END_OBJECT: endObject(); depth--; break;
        case END_DOCUMENT: throw syntaxError("Unexpected end of document");
        default: token = 0;
      }
    } while (depth > 0);
  }

  /** Consumes the peeked token, which must be the expected one. */
  private void expect(int expected) throws IOException {
    int t = peek();
    if (t != expected) {
      throw syntaxError("Expected token " + expected + " but was " + t);
    }
    token = 0;
  }

  private void push(int scope) {
    if (stackSize == stack.length) {
      stack = Arrays.copyOf(stack, stackSize * 2);
    }
    stack[stackSize++] = scope;
  }

  private int readValue() throws IOException {
    int c = nextNonWhitespace();
    switch (c) {
      case '[': return BEGIN_ARRAY;
      case '{': return BEGIN_OBJECT;
      case '"': readString(); return STRING;
      case 't': readLiteral("rue"); bool = true; return BOOLEAN;
      case 'f': readLiteral("alse"); bool = false; return BOOLEAN;
      case 'n': readLiteral("ull"); return NULL;
      case -1: throw syntaxError("Unexpected end of document");
      default:
        if (c != '-' && (c < '0' || c > '9')) {
          throw syntaxError("Unexpected character '" + (char)c + "'");
        }
        readNumber(c);
        return NUMBER;
    }
  }

  private void readLiteral(String rest) throws IOException {
    for (int i = 0; i < rest.length(); i++) {
      if (read() != rest.charAt(i)) {
        throw syntaxError("Unexpected literal");
      }
    }
  }

  private void readNumber(int c) throws IOException {
    bufLen = 0;
    while (c == '-' || c == '+' || c == '.' || c == 'e' || c == 'E' || (c >= '0' && c <= '9')) {
      append((char)c);
      c = read();
    }
    pushed = c;
    try {
      Double.parseDouble(new String(buf, 0, bufLen));
    } catch (NumberFormatException e) {
      throw syntaxError("Malformed number");
    }
  }

  /** Reads the rest of a string whose opening quote was read, unescaped into buf. */
  private void readString() throws IOException {
    bufLen = 0;
    for (int c = read(); c != '"'; c = read()) {
      if (c == -1) {
        throw syntaxError("Unterminated string");
      }
      if (c == '\\') {
        c = read();
        switch (c) {
          case 'b': c = '\b'; break;
          case 'f': c = '\f'; break;
          case 'n': c = '\n'; break;
          case 'r': c = '\r'; break;
          case 't': c = '\t'; break;
          case 'u':
            int value = 0;
            for (int i = 0; i < 4; i++) {
              int digit = Character.digit(read(), 16);
              if (digit < 0) {
                throw syntaxError("Malformed \\u escape");
              }
              value = value * 16 + digit;
            }
            c = value;
            break;
          case '"': case '\\': case '/': break;
          default: throw syntaxError("Invalid escape");
        }
      }
      append((char)c);
    }
  }

  private void append(char c) {
    if (bufLen == buf.length) {
      buf = Arrays.copyOf(buf, bufLen * 2);
    }
    buf[bufLen++] = c;
  }

  private int nextNonWhitespace() throws IOException {
    int c = read();
    while (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
      c = read();
    }
    return c;
  }

  private int read() throws IOException {
    if (pushed != -2) {
      int c = pushed;
      pushed = -2;
      return c;
    }
    pos++;
    return in.read();
  }

  private TextException syntaxError(String message) {
    return new TextException(message + " at character " + pos);
  }
}
