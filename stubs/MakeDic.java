// Stand-in for the maker's dictionary files (KEInfo, EKInfo, CKInfo .idx + .sha), which can't be had.
// Writes them from the sample entries in stubs/*.txt in the format BHSearch reads (type 1, no XOR):
//   java stubs/MakeDic.java <folder of .txt> <output folder>
// A .txt line is one entry: the headword, then its lines, split by '|'. In a line, {X:text} is a run
// in another look: a digit is its colour, b bold, p the pronunciation face.
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MakeDic
{
	static final String HEAD = "(C)Sample (2005-2011) Mobile Search Ver 4.0";

	public static void main(String[] args) throws IOException
	{
		new File(args[1]).mkdirs();
		for (String strName : new String[] {"KEInfo", "EKInfo", "CKInfo"})
		{
			List<String> lines = Files.readAllLines(new File(args[0], strName + ".txt").toPath(), StandardCharsets.UTF_8);
			TreeMap<String, String> entries = new TreeMap<String, String>();
			for (String line : lines)
				if (line.trim().length() > 0)
					entries.put(SearchKey(line.substring(0, line.indexOf('|'))), line);
			Write(entries, new File(args[1], strName).getPath());
		}
	}

	// the key Samhung.ChangeEditTextToSearchText makes of a typed word
	static String SearchKey(String strWord)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : strWord.toCharArray())
		{
			if (c == ',' || c == ';')
				break;
			if (c >= 'A' && c <= 'Z')
				sb.append((char)(c - 'A' + 'a'));
			else if (c > '~' || Character.isLetterOrDigit(c) || "/:@?<>&*.\\".indexOf(c) >= 0)
				sb.append(c);
		}
		return sb.toString();
	}

	static byte[] Uni(String str)
	{
		return str.getBytes(StandardCharsets.UTF_16LE);
	}

	static void Run(ByteArrayOutputStream out, int nFace, int nColor, int nStyle, String strText)
	{
		byte[] text = Uni(strText);
		out.write('#');
		out.write(nFace << 4 | nColor);
		out.write(nStyle << 4);
		Int(out, text.length, 2);
		out.write(text, 0, text.length);
	}

	static byte[] Entry(String strLine)
	{
		String[] parts = strLine.split("\\|");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] key = Uni(parts[0]);
		out.write('!');
		out.write(key.length);
		out.write(key, 0, key.length);
		Run(out, 0, 2, 1, parts[0]);
		out.write(13);
		for (int i = 1; i < parts.length; i++)
		{
			String str = parts[i];
			while (str.length() > 0)
			{
				int nOpen = str.indexOf('{');
				if (nOpen != 0)
				{
					String strPlain = nOpen < 0 ? str : str.substring(0, nOpen);
					Run(out, 1, 0, 0, strPlain);
					str = str.substring(strPlain.length());
					continue;
				}
				int nColon = str.indexOf(':'), nClose = str.indexOf('}');
				String strLook = str.substring(1, nColon);
				int nColor = 0, nStyle = 0, nFace = 1;
				for (char c : strLook.toCharArray())
				{
					if (Character.isDigit(c))
						nColor = c - '0';
					else if (c == 'b')
						nStyle = 1;
					else if (c == 'p')
						nFace = 7;
				}
				Run(out, nFace, nColor, nStyle, str.substring(nColon + 1, nClose));
				str = str.substring(nClose + 1);
			}
			out.write(13);
		}
		return out.toByteArray();
	}

	static void Int(ByteArrayOutputStream out, int n, int nBytes)
	{
		for (int i = 0; i < nBytes; i++)
			out.write(n >> (8 * i));
	}

	static void Write(TreeMap<String, String> entries, String strPath) throws IOException
	{
		int nKeys = entries.size(), nMax = 0;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		List<Integer> offsets = new ArrayList<Integer>();
		int nIndex = 0;
		for (String strKey : entries.keySet())
		{
			byte[] key = Uni(strKey), entry = Entry(entries.get(strKey));
			offsets.add(data.size());
			data.write(key.length);
			data.write(key, 0, key.length);
			Int(data, entry.length, 4);
			data.write(entry, 0, entry.length);
			Int(data, nIndex++, 4);
			nMax = Math.max(nMax, entry.length);
		}
		// one hash slot (n = 0) pointing at one bucket (m = 0) that lists every record
		ByteArrayOutputStream index = new ByteArrayOutputStream();
		Int(index, 4, 4);
		index.write(0);
		Int(index, nKeys, 4);
		for (int nOffset : offsets)
		{
			Int(index, 0, 2);
			Int(index, nOffset, 4);
		}
		ByteArrayOutputStream fields = new ByteArrayOutputStream();
		fields.write(49);
		fields.write(0);
		fields.write(new byte[32], 0, 32);
		fields.write(45);
		fields.write(1);
		int nHeaderLen = 43 + fields.size() + 5 * 6 + 1;
		int[][] values = {{50, nHeaderLen}, {51, index.size()}, {52, nHeaderLen + index.size()}, {53, data.size()}, {47, nKeys}, {48, nMax}};
		for (int[] value : values)
		{
			fields.write(value[0]);
			Int(fields, value[1], 4);
		}
		fields.write(56);

		ByteArrayOutputStream sha = new ByteArrayOutputStream();
		sha.write(HEAD.getBytes(StandardCharsets.US_ASCII), 0, 40);
		sha.write(44);
		Int(sha, nHeaderLen, 2);
		fields.writeTo(sha);
		index.writeTo(sha);
		data.writeTo(sha);
		ByteArrayOutputStream idx = new ByteArrayOutputStream();
		for (int nOffset : offsets)
			Int(idx, nHeaderLen + index.size() + nOffset, 4);
		try (FileOutputStream out = new FileOutputStream(strPath + ".sha"))
		{
			sha.writeTo(out);
		}
		try (FileOutputStream out = new FileOutputStream(strPath + ".idx"))
		{
			idx.writeTo(out);
		}
	}
}
