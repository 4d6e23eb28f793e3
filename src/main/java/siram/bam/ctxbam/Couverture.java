package siram.bam.ctxbam;

/**
 * The patient's coverage, sent empty.
 */
public class Couverture {
}
