<ML>
<C><EID>1</EID><N>World Cup Series</N><ICON>images/lg/series.png</ICON><STATUS>Open</STATUS><RSTR>Predict the winners</RSTR><U1>u</U1><U2>u</U2></C>
<HF><I><ID>HF</ID><T>Hall of Fame</T><U>GetHallFame.php</U><TN>x</TN><TN2>1</TN2></I></HF>
<G><TL><T><TID>T1</TID><ICON>images/2010/icon.gif</ICON><SN>IND</SN><FN>India</FN></T><T><TID>T2</TID><ICON>images/2010/icon.gif</ICON><SN>AUS</SN><FN>Australia</FN></T></TL><DFLAG>1</DFLAG><DT>12 Dec 2026</DT><VN>Lords</VN><GID>101</GID><STATUS>Open</STATUS><R>0</R><RSTR>Not started</RSTR><U1>u</U1><U2>u</U2></G>
<G><TL><T><TID>T3</TID><ICON>images/2010/icon.gif</ICON><SN>ENG</SN><FN>England</FN></T><T><TID>T4</TID><ICON>images/2010/icon.gif</ICON><SN>SA</SN><FN>South Africa</FN></T></TL><DFLAG>1</DFLAG><DT>13 Dec 2026</DT><VN>Lords</VN><GID>102</GID><STATUS>Open</STATUS><R>0</R><RSTR>Not started</RSTR><U1>u</U1><U2>u</U2></G>
<M><T>Today's Matches</T><ICON>images/lg/match.png</ICON><T2>Two games</T2></M>
<C><EID>2</EID><N>Champions Trophy</N><ICON>images/lg/trophy.png</ICON><STATUS>Open</STATUS><RSTR>Pick the champion</RSTR><U1>u</U1><U2>u</U2></C>
</ML>
