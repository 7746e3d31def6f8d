// Stand-in for the aa.oo.pp offer-wall SDK: shows no ad; see README.
package aa.oo.pp.c;

/** Hears an online setting: a(key, value) when one came, a(message) when none did. */
public interface a_2 {
    void a(String key, String value);

    void a(String message);
}
