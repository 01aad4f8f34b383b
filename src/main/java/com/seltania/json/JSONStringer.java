package com.seltania.json;

import java.io.StringWriter;

/**
 * JSONStringer provides a quick and convenient way of producing JSON text. The texts produced strictly conform to JSON syntax rules. No whitespace is added,
 * so the results are ready for transmission or storage. Each instance of JSONStringer can produce one JSON text.
 * <p>
 * A JSONStringer instance provides a <code>value</code> method for appending values to the text, and a <code>key</code> method for adding keys before values
 * in objects. There are <code>array</code> and <code>endArray</code> methods that make and bound array values, and <code>object</code> and
 * <code>endObject</code> methods which make and bound object values.
 * <p>
 * Example:
 * 
 * 
 * <pre>
 * JSONObject o = new JSONObject();
 * o.put(&quot;pi&quot;, 3.1415926);
 * o.put(&quot;e&quot;, Math.E);
 * String json = new JSONStringer().object().key(&quot;JSON&quot;).value(o).endObject().toString();
 * </pre>
 * 
 * which produces the string <code>{"JSON":{"pi":3.1415926,"e":2.718281828459045}}</code>.
 */
public class JSONStringer extends JSONWriter {
	/**
	 * Make a fresh JSONStringer. It can be used to build one JSON text.
	 */
	public JSONStringer() {
		// The StringWriter holds all output in memory, so toString can return the complete text.
		// One instance builds one text.
		super(new StringWriter());
	}

	/**
	 * Return the JSON text. This method is used to obtain the product of the JSONStringer instance. It will return <code>null</code> if there was a problem in
	 * the construction of the JSON text (such as the calls to <code>array</code> were not properly balanced with calls to <code>endArray</code>).
	 * 
	 * @return The JSON text.
	 */
	@Override
	public String toString() {
		// Text is returned only once the writer is in mode 'd'. Any other mode, such as an
		// unclosed array or object, yields null.
		return mode == 'd' ? writer.toString() : null;
	}
}
