/*
 * Parses JSON text with json-simple, handing it one shared container factory so that every parsed
 * object is built as a RequestParams and every array as a ResultList.
 */
package unnamed;

import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.util.List;
import java.util.Map;

/** Parses JSON text: objects become RequestParams and arrays ResultLists. */
public class ObfuscatedParser extends JSONParser {

    static final ContainerFactory CONTAINERS = new ContainerFactory() {
        @Override
        public Map createObjectContainer() {
            return new RequestParams();
        }

        @Override
        public List creatArrayContainer() {
            return new ResultList();
        }
    };

    @Override
    public Object parse(String text) throws ParseException {
        // Overriding the plain parse means callers of either method get these containers, not
        // json-simple's defaults.
        return parse(text, CONTAINERS);
    }

    public Object parseString(String text) throws ParseException {
        return parse(text);
    }
}
