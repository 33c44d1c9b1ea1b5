package expr.lexer;

import java.io.Serializable;

/**
 * Describes the input token stream.
 */
public class Token implements Serializable {
  
  /**
   * An integer that describes the kind of this token.
   */
  public int kind;

  /**
   * beginLine and beginColumn describe the position of the first character
   * of this token; endLine and endColumn describe the position of the
   * last character of this token.
   */
  public int beginLine, beginColumn, endLine, endColumn;

  /**
   * The string image of the token.
   */
  public String image;

  /**
   * A reference to the next token, if one is linked.
   */
  public Token next;
  
  /**
   * Constructs a new token for the specified Kind and Image.
   */
  public Token(int kind, String image)
  {
     this.kind = kind;
     this.image = image;
  }

  /**
   * Constructs an empty token.
   */
  public Token()
  {
  }

  /**
   * Returns the image.
   */
  @Override
  public String toString()
  {
     return image;
  }

  /**
   * Returns a new Token object for the given kind and image.
   */
  public static Token newToken(int ofKind, String image)
  {
     // Every kind currently gets a plain Token; the switch leaves room for kind-specific
     // subclasses.
     switch(ofKind)
     {
        default : return new Token(ofKind, image);
     }
  }

}
