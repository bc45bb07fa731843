/*
 * Interface that returns a String from e and takes a d_2 in c.
 */
package w1;

public interface e_2 {
    void c(d_2 statement);

    String e();
}
