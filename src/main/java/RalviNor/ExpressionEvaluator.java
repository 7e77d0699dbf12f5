package RalviNor;

import java.util.HashMap;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Evaluates expressions based on digits, logical-or, logical-and, not, parantheses etc */
public class ExpressionEvaluator {
  /** Keeps the replacements to be performed before evaluation, e. g. psize)
   */
  private HashMap replacements;

  public ExpressionEvaluator() {
    replacements = new HashMap();
  }

  /** Add a replacement to the system, e. g. ("psize",128) replaces "psize" with "128" before evaluation.
   */
  public void addReplacement(String key, int value) {
    // The first value for a key wins; later calls with the same key are ignored.
    if (!replacements.containsKey(key))
      replacements.put(key,Integer.toString(value));
  }

  /**
   * Steps run in this order: lowercase, strip spaces, substitute keys, evaluate comparisons, then
   * repeatedly reduce 0/1 operators. Keys must come before comparisons, so with ("psize",128),
   * "psize>100" becomes "128>100" and then "1". Returns false on any exception or when no result
   * is reached.
   */
  public boolean evaluate(String expression) {

    try {
      int count = 0;
      // Lowercasing makes the words "and"/"or" case-insensitive; a key added with uppercase
      // letters can then never match.
      expression = expression.toLowerCase();
      expression = removeSpaces(expression);
      expression = applyReplacements(expression);
      expression = evaluateComparisons(expression);
      // Each round only folds adjacent constants. For example, "(1and!0)or0" becomes "(1and1)or0",
      // then "1or0", then "1", taking three rounds. Nesting is capped at 1000 rounds.
      do {
        if (Debug.isDebug())
          System.out.println("Expression parser:" + expression);
        count++;

        // Phase1: basic operations
        expression = replacePattern(expression, "1and1","1");
        // The "and" rules run before the "or" rules in a round, so "1or0and0" first becomes "1or0"
        // and then "1".
        expression = replacePattern(expression, "0and0","0");
        expression = replacePattern(expression, "0and1","0");
        expression = replacePattern(expression, "1and0","0");
        expression = replacePattern(expression, "1or1","1");
        expression = replacePattern(expression, "0or0","0");
        expression = replacePattern(expression, "0or1","1");
        expression = replacePattern(expression, "1or0","1");
        expression = replacePattern(expression, "!0","1");
        expression = replacePattern(expression, "!1","0");

        // Phase2: Remove parantheses around a constant
        expression = expression.replaceAll("\\(1\\)", "1");
        expression = expression.replaceAll("\\(0\\)", "0");

        // Recognize the final result
        if (expression.equals("1")) {
          return true;
        }
        if (expression.equals("0")) {
          return false;
        }
      } while (count < 1000);
      // Reached when 1000 rounds leave something other than "0" or "1", such as a name that had no
      // replacement.
      System.err.println(Messages.getMessage("ExpressionParser.errormessage.dimensionfilter")+expression);
    } catch (Exception e) {
      // Non-numeric or one-sided comparisons, e.g. ">5", throw in evaluateComparisons and end
      // here, giving false.
      System.err.println(Messages.getMessage("ExpressionParser.errormessage.expression") + expression);
      System.err.println(Messages.getMessage("ExpressionParser.errormessage.prefix") + e.getMessage());
    }
    return false;
  }

  /**
   * Works on the expression and replace the pattern
   * that matches the reg-ex pattern defined with the replacement
   * @param expression the expression to work on
   * @param pattern the reg-ex pattern to look for
   * @param replacement the replacement for each match
   * @return the expression after the replacements
   */
  private String replacePattern(String expression, String pattern, String replacement) {
    String ret = expression;
    Pattern MY_PATTERN = Pattern.compile(pattern);
    Matcher m = MY_PATTERN.matcher(expression);
    while (m.find()) {
      // get the matching group
      String group = m.group();
      // The group is always the literal pattern text here, so one replaceAll already rewrites
      // every occurrence.
      ret = ret.replaceAll(group, replacement);
    }
    return ret;
  }

  /**
   * Evaluate integer comparisions (eq,lt,gt)
   * @param expression the expression to work on
   * @return the expression with every comparison replaced by 1 or 0
   */
  private String evaluateComparisons(String expression) {
    String ret = expression;
    // Everything in the pattern is optional, so it also matches empty strings; the check below
    // skips those. Operators combine: "<=" sets lt and eq, and "=" or "==" means equal. Example:
    // "128>=100" gives "1".
    Pattern MY_PATTERN = Pattern.compile("[-]?[0123456789]*[<>=]*[-]?[1234567890]*");
    Matcher m = MY_PATTERN.matcher(expression);
    while (m.find()) {
      // get the matching group
      String group = m.group();
      // if group is no comparison (empty, or a number alone)
      if(!group.matches(".*[<>=].*")) {
        continue;
      }
      // split the group
      StringTokenizer st = new StringTokenizer(group, "<>=!");

      // A side missing from the comparison makes nextToken throw NoSuchElementException. A leading
      // "-" stays in the token, so "-5<3" parses as -5 and 3.
      String sLeft = st.nextToken();
      String sRight = st.nextToken();

      int iLeft = Integer.parseInt(sLeft);
      int iRight = Integer.parseInt(sRight);

      boolean lt = false;
      boolean gt = false;
      boolean eq = false;

      if(group.indexOf('<') >= 0)
        lt = true;
      if(group.indexOf('>') >= 0)
        gt = true;
      if(group.indexOf('=') >= 0)
        eq = true;

      String compRes = "0";
      if(lt == true && iLeft < iRight) {
        compRes = "1";
      }
      if(gt == true && iLeft > iRight) {
        compRes = "1";
      }
      if(eq == true && iLeft == iRight) {
        compRes = "1";
      }

      // Identical comparison text gives an identical result, so replacing the first occurrence is
      // equivalent to replacing this match.
      ret = ret.replaceFirst(group, compRes);
    }
    return ret;
  }

  /** Replace all keys with replacements in the keySet of replacements */
  private String applyReplacements(String expression) {
    String ret = expression;
    // Keys are used as regexes, and HashMap order is unspecified; keys contained in other keys can
    // be applied in either order.
    for (String key : (Set<String>) replacements.keySet()) {
      String value = (String) replacements.get(key);
      ret = ret.replaceAll(key,value);
    }
    return ret;
  }

  /**
   * Remove spaces from the expression
   * @param expression expression string
   * @return expression without spaces
   */
  private String removeSpaces(String expression) {
    // Only the ASCII space is removed; tabs and other whitespace stay.
    return expression.replaceAll(" ", "");
  }
}
