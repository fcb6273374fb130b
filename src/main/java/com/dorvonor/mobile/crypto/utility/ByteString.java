/*
 * Growable byte buffer whose logical length is tracked apart from its backing array's capacity.
 * Mutators such as append, insert, delete, the pads, rightUnpad and setBit change this instance
 * and, where they return anything, return it for chaining. Capacity grows through ensureCapacity.
 * Readers copy out the first length bytes. Numeric views read those bytes as unsigned big-endian.
 * The bitwise operations align their operands at the right end and build new instances.
 */
package com.dorvonor.mobile.crypto.utility;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Arrays;

public class ByteString implements Serializable
{
    private static final long serialVersionUID = 1L;

    private static final char[] hexDigits = {'0','1','2','3',
                                             '4','5','6','7',
                                             '8','9','A','B',
                                             'C','D','E','F'};

    /**
     * Capacity can exceed length, and bytes past length are spare, not content; only the first
     * length bytes count for getBytes, equals and hashCode.
     */
    private byte[] buffer = null;
    private int    length = 0;
    
    public ByteString(){
        this.buffer = new byte[0];
    }
    
    public ByteString(byte b)
    {
        buffer = new byte[]{ b };
        length = 1;
    }
    
    /**
     * Stores the int big-endian: j=0 takes bits 24–31 first, so 0x01020304 becomes {1,2,3,4}.
     */
    public ByteString(int i) {
    		buffer = new byte[4];
    		for (int j = 0; j < 4; j++) {
    		  int offset = (buffer.length - 1 - j) * 8;
    		  buffer[j] = (byte) ((i >>> offset) & 0xFF);  
    		}
    		length = buffer.length;
  	}
    
    /**
     * The short is widened with its sign, but & 0xFF keeps only the selected byte, so (short)-2
     * becomes {0xFF,0xFE}.
     */
    public ByteString(short i) {
    		buffer = new byte[2];
    		for (int j = 0; j < 2; j++) {
    		  int offset = (buffer.length - 1 - j) * 8;
    		  buffer[j] = (byte) ((i >>> offset) & 0xFF);  
    		}
    		length = buffer.length;
  	}
    
    public ByteString(byte[] b)
    {
        buffer = new byte[b.length];
        System.arraycopy(b, 0, buffer, 0, b.length);
        length = b.length;
    }

    public ByteString append(byte b)
    {
        return insert(length, b);
    }

    /**
     * Only the low 8 bits are kept by the cast, so append(0x1FF) adds 0xFF.
     */
    public ByteString append(int i)
    {
        return insert(length, (byte)i);
    }
    
    public ByteString append(byte[] bytes)
    {
        return insert(length, bytes);
    }
    
    /**
     * Copies the slice through a temporary ByteString before inserting it at the end.
     */
    public ByteString append(byte[] bytes, int index, int count)
    {
        return insert(length, new ByteString(bytes).getBytes(index, count));
    }

	public ByteString append(ByteString bs) {
        return insert(length, bs);
	}
    
    /**
     * Shifts the tail right by count before writing the new bytes into the gap; reversing the two
     * copies would overwrite the tail. index may equal length, which appends.
     */
    public ByteString insert(int index, byte[] bytes, int count) 
			throws IndexOutOfBoundsException
    {
        if((index <= length) && (index >= 0)){
            ensureCapacity(length + count);
            
            System.arraycopy(buffer, index, buffer, index + count, length - index);
            System.arraycopy(bytes, 0, buffer, index, count);
        
            length += count;
            
            return this;
        }else{
            throw new IndexOutOfBoundsException();
        }
    }

    public ByteString insert(int index, byte b) throws IndexOutOfBoundsException
    {
        return insert(index, new byte[]{ b }, 1);
    }
    
    public ByteString insert(int index, byte[] b) throws IndexOutOfBoundsException
    {
        return insert(index, b, b.length);
    }
    
	public ByteString insert(int index, ByteString bs) throws IndexOutOfBoundsException {
		return insert(index, bs.buffer, bs.length);
	}
    
    public int length()
    {
        return length;
    }
    
    public byte getByteAt(int index) throws IndexOutOfBoundsException {
    		if ((index >= 0) && (index < length)) {
    			return buffer[index];
    		} else {
    			throw new IndexOutOfBoundsException();
    		}
    }

    /**
     * count is clipped to the end, so delete(2, 100) on 5 bytes removes 3. index == length removes
     * nothing. Capacity is never reduced.
     */
    public ByteString delete(int index, int count) throws IndexOutOfBoundsException
    {
        if((index >= 0) && (count >= 0) && (index <= length)){
            if(index + count > length)
                count = length - index;
            
                System.arraycopy(buffer, index + count, buffer, 
                    index, length - (index + count));
            
            length -= count;

            return this;
            
        }else{
            throw new IndexOutOfBoundsException();
        }
    }

    public ByteString copy(int index, byte[] tocopy)
    {
        if((index >= 0) && (index < length)){
            ensureCapacity(index + tocopy.length);
            
            System.arraycopy(tocopy, 0, buffer, index, tocopy.length);
            
            return this;
            
        }else{
            throw new IndexOutOfBoundsException();
        }
    }
    
    public ByteString replace(byte[] tr, byte[] with)
    {
        int index = find(tr);
        delete(index, tr.length);
        insert(index, with);
        return this;
    }

    /**
     * e.g. buffer: { 1, 2, 3, 4, 1, 2, 3, 4} pattern = {1, 2, 3}, length = 6
     */
    public static int find(byte[] buffer, int length, byte[] pattern, int index)
    {
    		while ((index + pattern.length) <= length) {
    			int i = 0;
    			
	    		while ( (i < pattern.length) && (buffer[index + i] == pattern[i]) ) {
	    			i++;
	    		}
	    		
	    		if (i == pattern.length) {
	    			return index;
	    		}
	    		
	    		index++;
    		}
    		
    		return -1;
    }
    
    public static int find(byte[] buffer,  byte[]pattern, int index)
    {
    		return find(buffer, buffer.length, pattern, index);
    }
    
    public static int find(byte[] buffer,  byte[] pattern)
    {
    		return find(buffer, buffer.length, pattern, 0);
    }
    
    public int find(byte[] tofind, int index)
    {
        return find(buffer, length, tofind, index);
    }

    public int find(byte[] tofind)
    {
    		return find(buffer, length, tofind, 0);
    }
    
    public byte[] getBytes()
    {
        byte[] toreturn = new byte[length];
        System.arraycopy(buffer, 0, toreturn, 0, length);
        
        return toreturn;
    }
    
    /**
     * Accumulates only the last four bytes, least significant first: {0x01,0x02} gives 2 + 1×256 =
     * 258. A leading byte ≥ 0x80 in four bytes wraps to a negative int. Empty gives 0.
     */
    public int toInt(){
    		int result = 0;
    		int mul = 1;
    			
    		for (int i = length - 1; i >= 0; i--){
    			if (i >= (length - 4)){
    				result += (buffer[i] & 0xFF) * mul;
        			mul *= 256;
    			} 
    		}
    		
		return result;
	}
    
    /**
     * Same as toInt but over the last two bytes, returned as a non-negative int from 0 to 65535.
     */
    public int toShort(){
		int result = 0;
		int mul = 1;
			
		for (int i = length - 1; i >= 0; i--){
			if (i >= (length - 2)){
				result += (buffer[i] & 0xFF) * mul;
    			mul *= 256;
			} 
		}
		
		return result;
	}
    
    /**
     * The int byte times the long multiplier is computed in long, so eight bytes fit; beyond that
     * only the last eight count.
     */
    public long toLong(){
		long result = 0;
		long mul = 1;
			
		for (int i = length - 1; i >= 0; i--){
			if (i >= (length - 8)){
				result += (buffer[i] & 0xFF) * mul;
    			mul *= 256;
			} 
		}
		
		return result;
	}
    
    /**
     * Returns true for an empty string as well as for all-zero bytes.
     */
    public boolean isZero(){
    		boolean result = true; 
    		
    		for (int i = 0; i < length; i++) {
    			if (buffer[i] != 0) {
    				result = false;
    				break;
    			}
    		}
    	
    		return result;
    }
    
    public double doubleValue() {   
    		return toBigInteger().longValue();
    }
    
    
    public BigInteger toBigInteger() {
    		// Reads the first length bytes as unsigned; spare capacity is not included.
    		return new BigInteger(1, getBytes());
    }
    
    public byte[] getBytes(int index, int count)
    {
        byte[] toreturn = new byte[count];
        System.arraycopy(buffer, index, toreturn, 0, count);
        
        return toreturn;
    }

    @Override
    public String toString()
    {
    		
        	// Each byte becomes two uppercase hex digits, so {0xAB,0x01} gives "AB01". The & 0x0F
        	// drops the sign bits that >> spreads from a negative byte.
        	if (length <= 0) {
        		return "";
        	}
        	 
            byte[] hexChars = new byte[length * 2];
            int v;
            int j = 0;
            
            for (int i = 0; i < length; i++ ) {
                v = buffer[i];
                
                hexChars[j++] = (byte)hexDigits[(v >> 4) & 0x0F & 0xFF];
                hexChars[j++] = (byte)hexDigits[v & 0x0F & 0xFF];
            }

            try{
                return new String(hexChars,"US-ASCII");
            }catch(Exception e){
                return new String(hexChars);
            }
    }
    
    protected void ensureCapacity(int newsize)
    {
        if (newsize > buffer.length) {
            // Grows to twice the old capacity plus 2, or to newsize if that is larger: capacity 4
            // needing 5 becomes 10. The +2 lets an empty buffer grow too.
            int newlength = ((buffer.length << 1) + 2);
            byte newbuffer[] = new byte[newsize > newlength ? newsize : newlength];
            System.arraycopy(buffer, 0, newbuffer, 0, length);
            buffer = newbuffer;
        }
    }

	/**
	 * Appends one pad byte at a time until length reaches size; does nothing if it is already at
	 * least size.
	 */
	public void rightPad(int size, byte pad_byte) {
		while(this.length < size){
			append(pad_byte);
		}
	}
	
	/**
	 * Each insert at 0 shifts every existing byte, so padding from 1 to 16 bytes moves bytes
	 * fifteen times.
	 */
	public void leftPad(int size, byte pad_byte) {
		while(this.length < size){
			insert(0, pad_byte);
		}
	}

	/**
	 * Only lowers length, leaving the bytes in the array; {1,0,0} with 0 becomes {1}, and an
	 * all-zero string becomes empty.
	 */
	public void rightUnpad(byte unpad_byte) {
		while(length > 0 && buffer[length - 1] == unpad_byte){
			length--;
		}
	}

	/**
	 * Bit 0 is the most significant bit of byte 0: index 9 reads byte 1 shifted right by 6. The &
	 * 1 removes sign bits from a negative byte.
	 */
	public int getBit(int index) {
		int byteIndex = index / 8 ;
		int bitIndex = index % 8 ;
		return (buffer[byteIndex]>>(8-(bitIndex+1))) & 0x0001 ;
	}

	/**
	 * value is expected to be 0 or 1, since it is ORed in after shifting. Any higher bits would
	 * also set bits to the left of the target.
	 */
	public void setBit(int index, int value) {
		int byteIndex = index / 8 ;
		int bitIndex = index % 8 ;
		// 0xFF7F shifted right by bitIndex has a zero at the target bit in its low byte
		byte v = (byte)(((byte)((buffer[byteIndex]) & (0x0000FF7F)>>(bitIndex) & 0x00ff)) | (byte)(value << (8-(bitIndex+1)))) ;
		buffer[byteIndex] = v;
	}
	
	/**
	 * start and end are clamped to length, and end is raised to start, so on 5 bytes sub(3,10)
	 * gives 2 bytes and sub(4,2) gives none. The result is a new copy.
	 */
	public ByteString sub(int start, int end) {
		int i_start = Math.min(start, length);
		int i_end = Math.max(Math.min(end, length), i_start);
		byte[] bytes = new byte[i_end - i_start];
		
		System.arraycopy(buffer, i_start, bytes, 0, i_end - i_start);
		
		return new ByteString(bytes);
	}
	
	/**
	 * Returns true when this is numerically ≥ bs, reading both as unsigned big-endian and treating
	 * missing leading bytes as zero. v1 holds bs's byte and v2 this one's. For example,
	 * {0x01,0x00} against {0xFF} finds v1=0 and v2=1 at the first position, so the result is true.
	 * Equal values also give true.
	 */
	public boolean greaterEqual(ByteString bs) {
		boolean result = true;
		int v1;
		int v2;
		byte[] v = bs.getBytes();
		int l = Math.max(this.length, bs.length);
		
		for (int i = 0; i < l; i++) {
			v1 = 0;
			v2 = 0;
			int idx = bs.length - l + i;
			if (idx >= 0){
				v1 = v[idx] & 0xFF;
			}
			idx = length - l + i;
			if (idx >= 0){
				v2 = buffer[idx] & 0xFF;
			}
			
			if (v1 != v2) {
				result = v1 < v2;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Content-based and matching hashCode, so two instances with the same bytes but different
	 * capacities are equal.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = true;
		
	    if (this != o) {
	      if (!(o instanceof ByteString)) {
	        result = false;
	      }
	      else
	      {
	        ByteString arr = (ByteString)o;
	        
	        // Compares only the first length bytes, so spare capacity does not affect equality.
	        if (!Arrays.equals(this.getBytes(), arr.getBytes())) {
	          result = false; 
	        }
	      }
	    }
	    return result;
	}
	  
	@Override
	public int hashCode()
	{
		return Arrays.hashCode(this.getBytes());
	}

	/**
	 * Mirror of greaterEqual: the first differing byte decides, and equal values give true.
	 */
	public boolean lessEqual(ByteString bs) {
		boolean result = true;
		int v1;
		int v2;
		byte[] v = bs.getBytes();
		int l = Math.max(this.length, bs.length);
		
		for (int i = 0; i < l; i++) {
			v1 = 0;
			v2 = 0;
			int idx = bs.length - l + i;
			if (idx >= 0){
				v1 = v[idx] & 0xFF;
			}
			idx = length - l + i;
			if (idx >= 0){
				v2 = buffer[idx] & 0xFF;
			}
			
			if (v1 != v2) {
				result = v1 > v2;
				break;
			}
		}
		
		return result;
	}

	/**
	 * The result has the longer operand's length. Bytes are paired from the right, and positions
	 * only the longer one has become 0: {0x12,0x34} and {0x0F} give {0x00,0x04}. Neither operand
	 * is changed.
	 */
	public ByteString and(ByteString bs) {
		byte[] bytesB = bs.getBytes();
		ByteString bArrBigger;
		
		if (length > bs.length) {
			bArrBigger = new ByteString(getBytes());
		} else {
			bArrBigger = new ByteString(bytesB);
		}
		
		for (int i = 1; i <= bArrBigger.length; i++) {
			if (i <= length && i <= bs.length) {
				bArrBigger.buffer[bArrBigger.length - i] = 
					(byte) (buffer[length - i] & bytesB[bs.length - i]);
			} else {
				bArrBigger.buffer[bArrBigger.length - i] = 0;
			}
		}
		
		return bArrBigger;
	}

	/**
	 * Pairs bytes from the right like and, but positions only the longer operand has are copied
	 * through: {0x12,0x34} or {0x0F} gives {0x12,0x3F}.
	 */
	public ByteString or(ByteString bs) {
		byte[] bytesB = bs.getBytes();
		ByteString bArrBigger;
		
		if (length > bs.length) {
			bArrBigger = new ByteString(getBytes());
		} else {
			bArrBigger = new ByteString(bytesB);
		}
		
		for (int i = 1; i <= bArrBigger.length; i++) {
			if (i <= length && i <= bs.length) {
				bArrBigger.buffer[bArrBigger.length - i] = 
					(byte) (buffer[length - i] | bytesB[bs.length - i]);
			} else {
				if (i <= length) {
					bArrBigger.buffer[bArrBigger.length - i] = 
						buffer[length - i];
				} else {
					bArrBigger.buffer[bArrBigger.length - i] = 
						bytesB[bs.length - i];
				}
			}
		}
		
		return bArrBigger;
	}

	/**
	 * Positions only the longer operand has are kept unchanged, since x ^ 0 = x: {0x12,0x34} xor
	 * {0xFF} gives {0x12,0xCB}.
	 */
	public ByteString xor(ByteString bs) {
		byte[] bytesB = bs.getBytes();
		ByteString bArrBigger;
		
		if (length > bs.length) {
			bArrBigger = new ByteString(getBytes());
		} else {
			bArrBigger = new ByteString(bytesB);
		}
		
		for (int i = 1; i <= bArrBigger.length; i++) {
			if (i <= length && i <= bs.length) {
				bArrBigger.buffer[bArrBigger.length - i] = 
					(byte) (buffer[length - i] ^ bytesB[bs.length - i]);
			} else {
				if (i <= length) {
					bArrBigger.buffer[bArrBigger.length - i] = 
						buffer[length - i];
				} else {
					bArrBigger.buffer[bArrBigger.length - i] = 
						bytesB[bs.length - i];
				}
			}
		}
		
		return bArrBigger;
	}

	/**
	 * Flips every bit of a copy of the first length bytes, so {0x0F} gives {0xF0}.
	 */
	public ByteString complement() {
		ByteString result = new ByteString(this.getBytes());
		for (int i = 0; i < result.length; i++) {
			result.buffer[i] = (byte)(result.buffer[i] ^ 0xFF);
		}
		return result;
	}
	
}
