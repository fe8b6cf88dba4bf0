package unnamed;

/** 
 * This class allows to read tags and text blocks sequentally from a string.
 * It can be used to transform an HTML contents into an just readable text string.
 */
public final class HtmlParser {

/**
 * TEXT or TAG, set by the last parseToken call.
 */
public int kind = 0;
private boolean bClosingTag = false;
public String tagName = null;
public String text = "";

// buffers used for parsing attributes inside tags
private static StringBuffer keyBuf = new StringBuffer(), 
							valueBuf = new StringBuffer(), 
							textBuf = new StringBuffer();

//-----------------------------------------------------------------------

public final boolean isClosing() {
    return bClosingTag;
}

//-----------------------------------------------------------------------

public final String toString() {
    return "elt " + (kind == TEXT ? "TEXT" : "TAG") + ": " + text;
}

//-----------------------------------------------------------------------

public HtmlParser() { }

// the arguments are ignored: the element starts as a text element without content
public HtmlParser(int kind, String tagName, String text) {
    this.kind = TEXT;
    this.text = null;
    this.tagName = null;
}

//-----------------------------------------------------------------------

final int parseToken(String doc, int currentPos) {
    
    final int docLength = doc.length();
    // currentPos must be below doc.length(), or charAt throws.
    char ch = doc.charAt(currentPos);
    char ch1 = (currentPos == docLength-1 ? ' ' : doc.charAt(currentPos+1));
    
    // A tag is found only if the < is followed by something different 
    // from a space; otherwise come considered as normal text
    if( ch == '<' && !isWhitespace(ch1) ) 
    { 
        int nextPos = currentPos+1;
        
        // find nearest ">"
        int tagEndPos = doc.indexOf('>', nextPos);
        // if > not found, tag is from < to the end of the line
        if( tagEndPos == -1 )
            tagEndPos = docLength-1;
        
        // find nearest " ", and eventually correct the found tag position
        int spacePos = doc.indexOf(' ', nextPos);
        int closePos;
        if( spacePos >= 0 && spacePos < tagEndPos ) 
            closePos = spacePos;
        else 
            closePos = tagEndPos;
            
        // the token is in any case from nextPos to tagEndPos
        // in case there are no attributes, attrPrt is made to match the
        // close position
        int attrPtr;
        // With no attributes attrPtr equals tagEndPos, so text becomes empty.
        if( spacePos >= 0 && spacePos+1 < tagEndPos )
            attrPtr = spacePos+1;
        else
            attrPtr = tagEndPos;
        
        // check for closing tag first
        if( doc.charAt(nextPos) == '/' ) {
            bClosingTag = true;
            ++nextPos;
        }
        else
            bClosingTag = false;
        
        // An unterminated "</" at the end leaves nextPos past closePos and an empty name.
        tagName = nextPos < closePos ? doc.substring(nextPos, closePos) : "";
        // For "<a href=x>", tagName is "a" and text is "href=x".
        text = doc.substring(attrPtr, tagEndPos);
        
        // set current element as Tag
        kind = TAG;
        
        // The returned position is just past the tag, never beyond the document length.
        if( tagEndPos+1 >= docLength)
            return docLength;
        else
            return tagEndPos+1;
    }
    else 
    {
        textBuf.delete(0, textBuf.length());
        int nextPos = currentPos;
        final char single_quote = '\''; 
        char ch2 = single_quote;
        while( nextPos < docLength ) 
        {
            ch = doc.charAt(nextPos++);
            if(ch != '&')
            {
            	if(ch == '<')
            	{
            		// a '<' followed by whitespace is skipped, otherwise it starts a tag
                	ch2 = (nextPos >= docLength ? ' ' : doc.charAt(nextPos));
            		if(isWhitespace(ch2))
                	{
            			continue;
                	}
            		else
            		{
            			// Step back so the next call starts on the '<' and reads it as a tag.
            			--nextPos;
            			break;
            		}
            	}
            	else
            		textBuf.append(ch);
            	continue;
            }
            // Numeric entity: "&#65;" gives 'A'. With no digits or an unparsable number, '!' is
            // appended instead.
            if( doc.startsWith("#", nextPos) ) 
            {            	
            	++nextPos;
            	ch2 = single_quote;
            	char tmp = '!';
            	int nextPos2 = nextPos;
            	for( ; nextPos2 < docLength && Character.isDigit(ch2 = doc.charAt(nextPos2)); ) 
            		++nextPos2;
            	try 
            	{
            		tmp = (char)Integer.parseInt(doc.substring(nextPos,nextPos2));
            	} 
            	catch (Exception e) 
            	{
            		tmp = '!';
            	}
            	textBuf.append(tmp);
            	// The ';' is optional; when present it is consumed too.
            	if( ch2 == ';') 
            	{
            		nextPos = nextPos2+1;
            	} 
            	else 
            	{
            		nextPos = nextPos2;
            	}
            	continue;   		
            }
            else 
            {
            	ch2 = single_quote;
                int nextPos2 = nextPos;
                for( ; nextPos2 < docLength && "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".indexOf(ch2 = doc.charAt(nextPos2)) != -1; ) 
                	++nextPos2;
                
            	// Names are matched case-insensitively by prefix only; unrecognised names are
            	// dropped without output.
            	if(  "AMP".regionMatches(true, 0, doc, nextPos, 3) )
            		textBuf.append("&");
            	else
            	if(  "LT".regionMatches(true, 0, doc, nextPos, 2) )
            		textBuf.append("<");
            	else
            	if(  "GT".regionMatches(true, 0, doc, nextPos, 2) )
            		textBuf.append(">");
            	else
            	if(  "QUOT".regionMatches(true, 0, doc, nextPos, 4) )
            		textBuf.append("\"");
            	else
            	if(  "COPY".regionMatches(true, 0, doc, nextPos, 4) )
            		textBuf.append('©');
            	else
            	if(  "NBSP".regionMatches(true, 0, doc, nextPos, 4) )
            		textBuf.append(" ");
                if(ch2 == ';')
                	nextPos = nextPos2 + 1;
                else
                	nextPos = nextPos2;
                continue;           
            }    
        }
        
        kind = TEXT;
        tagName = null;
        text = textBuf.toString();
        return nextPos;
    }   
}

//------------------------------------------------------------------------

public final String getAttributeValue(String attrName, boolean bCaseSensitive) {
	
	// For a tag, text holds the part after the name, for example href="x" id=y.
	if(text == null)
		return null;
	
	// finite state machine
	int state = 0;
	valueBuf.delete(0, valueBuf.length());
	keyBuf.delete(0, keyBuf.length());
	
    int i = 0, length = text.length();
    char ch;
    for( ; i<length; ) 
    {
        switch( state ) 
        {
        	case 0: // start (skipping spaces before attribute name)
            	if( !isWhitespace(ch = text.charAt(i++)) ) 
            	{
            		keyBuf.append(ch);
            		valueBuf.delete(0, valueBuf.length());
                	state = 1;
            	}
            	break;
            	
        	case 1: // reading attr name
            	// found space
            	if( isWhitespace(ch = text.charAt(i++)) ) 
            	{
                	state = 2;
            	} 
            	else 
            	{
            		// '='
                	if( ch == '=' ) 
                	{
                    	state = 3;
                	} 
                	else 
                	{
                		keyBuf.append(ch);
                	}
        		}
            	break;
            	
        	case 2: // searching for = char
            	if( (ch = text.charAt(i++)) == '=' ) 
            	{
                	state = 3;
            	} 
            	else 
            	{
                	if( !isWhitespace(ch) ) 
                	{
                    	// A new name follows a key without '='; step back so state 0 reads it
                    	// after the key is compared in state 6.
                    	--i;
                    	state = 6;
                	}
            	}
            	break;
            
        	case 3: // begin reading attribute value (searching for quotation marks)
            	if( !isWhitespace(ch = text.charAt(i++)) ) 
            	{
                	if( ch == '\"' ) 
                	{
                    	state = 5;
                	} 
                	else 
                	{
                    	valueBuf.append(ch);
                    	state = 4;
                	}
            	}
            	break;
            
        	case 4: // reading non-quoted attribute value
            	if( isWhitespace(ch = text.charAt(i++)) ) 
            	{
                	state = 6;
            	} 
            	else 
            	{
                	valueBuf.append(ch);
            	}
            	break;
            
        	case 5: // reading quoted attribute value
            	if( (ch = text.charAt(i++)) == '\"' ) 
            	{
                	state = 6;
            	} 
            	else 
            	{
                	valueBuf.append(ch);
            	}
            	break;
            
        	case 6: // checking attribute name consinstency and resetting for next searches
            	// Names compare case-insensitively and must match in length, so "hr" does not
            	// match "href".
            	if( attrName.length() == keyBuf.length() && 
                	attrName.regionMatches(true, 0, keyBuf.toString(), 0, attrName.length()) ) 
            	{            	
                	return valueBuf.toString();
            	} 
            	else 
            	{
            		// reset in order to search for next attributes
                	valueBuf.delete(0, valueBuf.length());
                	keyBuf.delete(0, keyBuf.length());
                	state = 0;
            	}
            	break;
        }
    }
    
    // Covers the last attribute, which ends the text without a trailing space or quote. A key with
    // no value returns "".
    if( attrName.length() == keyBuf.length() && startsWithIgnoreCase(attrName, keyBuf.toString()) )
        return valueBuf.toString();
    else
        return null;
} 

//-----------------------------------------------------------------------

private static boolean isWhitespace(char ch) {
    if( ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t' )
        return true;
    else
        return false;
}

//-----------------------------------------------------------------------

public static boolean startsWithIgnoreCase( String s, String prefix ) { 
    
    // With the longer length, the strings must be equal ignoring case, not merely one a prefix of
    // the other.
    int length = Math.max(s.length(), prefix.length());
    
    if( s != null && prefix != null && 
        s.regionMatches(true, 0, prefix, 0, length) )
        return true;
    else
        return false;
}

//-----------------------------------------------------------------------

public static String getOrigin(String url) {

    int posb = 0;
    
    if( "resource://".regionMatches(true, 0, url, 0, 11) ) {
        return "resource://";
    }
    else {
        if( "http://".regionMatches(true, 0, url, 0, 7) || "https://".regionMatches(true, 0, url, 0, 8) ) {
            int posa = url.indexOf("//");
            posb = url.indexOf("/", posa+2);
            if( posb != -1 )
                return url.substring(0, posb);
            else
                return url;
        }
        else
            return url;
    }
}

//-----------------------------------------------------------------------

public static String getDirectory(String url) {

    int qPos = url.indexOf('?');
    if( qPos == -1 )
        qPos = url.length() - 1;
    
    int posa = 0, posb = 0;
    posa = url.indexOf("//");
    posb = url.lastIndexOf('/', qPos);
        
    if( "resource://".regionMatches(true, 0, url, 0, 11) ) {
        if( posb != -1 && posb > posa+2 )
            return url.substring(0, posb);
        else
            return "resource://";
    }
    else {
        if( posb != -1 && posb > posa+2 )
            return url.substring(0, posb);
        else
            return url;
    }
}

static final int TEXT = 0;
static final int TAG = 1;

}
