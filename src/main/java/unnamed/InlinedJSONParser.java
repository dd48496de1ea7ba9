/*
 * Turns the token stream of an rl0 lexer into nested containers using an explicit state machine. A
 * states stack tracks what is being filled, and a values stack holds the open containers and
 * pending keys. Objects are built as lw instances and used through Map, and arrays as jw instances
 * used through List; other values are taken from the token as they are. a() resets the lexer and
 * parser fields, then reads tokens until one complete top-level value is followed by the end
 * token. b() wraps a String and turns a lexer IOException into j50.
 */
package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class InlinedJSONParser {
    /**
     * Fields b (current token) and c (current state) are rewritten on each call to a(), so one
     * instance handles one parse at a time.
     */
    public final rl0 a = new rl0();
    public sl0 b = null;
    public int c = 0;

    /**
     * Returns the state on top of the stack, or -1 when it is empty, which a() treats as the error
     * state.
     */
    public static int c(LinkedList linkedList) {
        if (linkedList.size() == 0) {
            return -1;
        }
        Integer num = (Integer) linkedList.getFirst();
        return num.intValue();
    }

    /**
     * Casting to the type variable T lets any Throwable, checked or not, leave a method that
     * doesn't declare it; the return type only lets callers write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public final Object a(StringReader stringReader) {
        try {
            // Every lexer counter is cleared, so the same InlinedJSONParser can parse a new reader.
            rl0 lexer = a;
            lexer.a = stringReader;
            lexer.j = false;
            lexer.g = 0;
            lexer.h = 0;
            lexer.e = 0;
            lexer.f = 0;
            lexer.i = 0;
            lexer.c = 0;
            this.b = null;
            this.c = 0;
            LinkedList states = new LinkedList();
            LinkedList values = new LinkedList();
            try {
                do {
                    sl0 t = lexer.a();
                    if (t != null) {
                        this.b = t;
                    } else {
                        // A null token is replaced by an end token of type -1, so running out of
                        // input counts as the end.
                        this.b = new sl0(-1, null);
                    }
                    // states: 0 start, 1 end expected, 2 in object, 3 in array, 4 value after key, -1 error
                    int state = this.c;
                    if (state == -1) {
                        throw new j50(lexer.i, 1, this.b);
                    } else if (state == 0) {
                        // Type 1 opens an object and type 3 opens an array; a type 0 token at the
                        // top level is a bare value that must be followed directly by the end.
                        int type = this.b.a;
                        if (type == 0) {
                            this.c = 1;
                            states.addFirst(new Integer(1));
                            values.addFirst(this.b.b);
                        } else if (type == 1) {
                            this.c = 2;
                            states.addFirst(new Integer(2));
                            values.addFirst(new lw());
                        } else if (type == 3) {
                            this.c = 3;
                            states.addFirst(new Integer(3));
                            values.addFirst(new jw());
                        } else {
                            this.c = -1;
                        }
                    } else if (state == 1) {
                        // Once the top-level value is closed, only the end token may follow, and
                        // the result is the single entry left on the values stack.
                        if (this.b.a != -1) {
                            throw new j50(lexer.i, 1, this.b);
                        }
                        return values.removeFirst();
                    } else if (state == 2) {
                        sl0 token = this.b;
                        int type = token.a;
                        if (type == 0) {
                            // An object key must be a type 0 token whose value is a String; any
                            // other value there sets the error state.
                            if (token.b instanceof String) {
                                values.addFirst((String) token.b);
                                this.c = 4;
                                states.addFirst(new Integer(4));
                            } else {
                                this.c = -1;
                            }
                        } else if (type == 2) {
                            // Type 2 closes the object. If a parent container sits below it, both
                            // stacks are popped and the parent's state resumes; for the outermost
                            // object, state 1 waits for the end. Example {"k":[1]}: the opening
                            // brace pushes state 2 and an lw, "k" pushes state 4, the opening
                            // bracket pops the key, stores a jw under it and pushes state 3, 1 is
                            // added to the list, the closing bracket pops back to state 2, and the
                            // closing brace leaves one value so state 1 returns the lw at the end.
                            if (values.size() > 1) {
                                states.removeFirst();
                                values.removeFirst();
                                this.c = c(states);
                            } else {
                                this.c = 1;
                            }
                        } else if (type != 5) {
                            this.c = -1;
                        }
                    } else if (state == 3) {
                        int type = this.b.a;
                        if (type == 0) {
                            ((List) values.getFirst()).add(this.b.b);
                        } else if (type == 1) {
                            List list = (List) values.getFirst();
                            lw object = new lw();
                            list.add(object);
                            this.c = 2;
                            states.addFirst(new Integer(2));
                            values.addFirst(object);
                        } else if (type == 3) {
                            List list = (List) values.getFirst();
                            jw array = new jw();
                            list.add(array);
                            this.c = 3;
                            states.addFirst(new Integer(3));
                            values.addFirst(array);
                        } else if (type == 4) {
                            if (values.size() > 1) {
                                states.removeFirst();
                                values.removeFirst();
                                this.c = c(states);
                            } else {
                                this.c = 1;
                            }
                        } else if (type != 5) {
                            this.c = -1;
                        }
                    } else if (state == 4) {
                        int type = this.b.a;
                        if (type == 0) {
                            // The key and its state-4 entry are popped before storing, so the
                            // object's map is on top of the values stack again.
                            states.removeFirst();
                            String key = (String) values.removeFirst();
                            ((Map) values.getFirst()).put(key, this.b.b);
                            this.c = c(states);
                        } else if (type == 1) {
                            states.removeFirst();
                            String key = (String) values.removeFirst();
                            Map map = (Map) values.getFirst();
                            lw object = new lw();
                            map.put(key, object);
                            this.c = 2;
                            states.addFirst(new Integer(2));
                            values.addFirst(object);
                        } else if (type == 3) {
                            states.removeFirst();
                            String key = (String) values.removeFirst();
                            Map map = (Map) values.getFirst();
                            jw array = new jw();
                            map.put(key, array);
                            this.c = 3;
                            states.addFirst(new Integer(3));
                            values.addFirst(array);
                        } else if (type != 6) {
                            this.c = -1;
                        }
                    }
                    if (this.c == -1) {
                        throw new j50(lexer.i, 1, this.b);
                    }
                } while (this.b.a != -1);
            } catch (IOException e) {
                throw e;
            }
            throw new j50(lexer.i, 1, this.b);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final Object b(String str) throws j50 {
        try {
            // a() passes the lexer's IOException on without declaring it
            if (false) {
                throw (IOException) null;
            }
            return a(new StringReader(str));
        } catch (IOException e) {
            // Position -1 and code 2 mark a read failure, unlike code 1, which a() uses for a
            // token that doesn't fit.
            throw new j50(-1, 2, e);
        }
    }
}
