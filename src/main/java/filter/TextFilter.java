/*
 * Checks text and character entries for a filter. containsKeyword splits a keyword resource list
 * and reports whether any keyword occurs in the lowercased text. isCandidate accepts an entry
 * whose non-empty, capitalised name passes several fixed-name checks and which is neither excluded
 * nor hidden. The static initializer fills the codes table before either check runs.
 */
package filter;

import game.GameCharacter;
import game.TextUtils;

import unnamed.StringDecoder;
import unnamed.TextResources;

public final class TextFilter
{
	// codes[0] is zero (false / first index), codes[1] is indexOf's "not found", codes[2] is one (true)
	private static void initCodes(){
		codes = new int[3];
		// Masking 0x21 with its own complement clears every bit, giving zero.
		codes[0] = 0x21 & (0x21 ^ -1);
		codes[1] = -1;
		codes[2] = 0x1;
	}
	
	public TextFilter(String name, String title, long timestamp){
		this.name = name;
		this.title = title;
		this.timestamp = timestamp;
	}	
	
	String name,title;
	long timestamp;
	
	static{
		initCodes();
	}
	
	public static boolean containsKeyword(String text){
		String[] keywords = TextUtils.split(TextResources.keywordList, StringDecoder.decode("53"));
		for(int i = codes[0]; i < keywords.length; i++){
			// Only the text is lowercased, so each keyword is matched exactly as stored.
			if(text.toLowerCase().indexOf(keywords[i]) != codes[1]){
				return codes[2] != 0x0;
			}
		}
		return codes[0] != 0x0;
	}
	
	public static boolean isCandidate(GameCharacter entry){
		// The length check runs before charAt, so an empty name fails without throwing.
		if(entry.name != null && entry.name.length() > 0 && !entry.excluded && !entry.hidden && Character.isUpperCase(entry.name.charAt(codes[0])) && !entry.name.equals(StringDecoder.decode("3C078FDCE50B154F1CB6CE0E")) && !entry.name.startsWith(StringDecoder.decode("4B")) && !entry.name.startsWith(StringDecoder.decode("4C"))) {
				return codes[2] != 0x0;
		}
		return codes[0] != 0x0;
	}
	
	
	private static int codes[];
}
